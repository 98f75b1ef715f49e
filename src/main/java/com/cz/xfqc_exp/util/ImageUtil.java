/*
 * Sets the placeholder, then the picture address. An empty or blank url sets a null URI, so only
 * the placeholder shows.
 */
package com.cz.xfqc_exp.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtil {

	/**
	 * 默认图作占位图，url 不为空时由 Fresco 加载
	 */
	public static void show(SimpleDraweeView view, String url, int defaultRes) {
		view.getHierarchy().setPlaceholderImage(defaultRes);
		view.setImageURI(StringUtil.isNullOrEmpty(url) ? null : Uri.parse(url));
	}
}
