// Stand-in for the afinal library's FinalBitmap, which no package registry serves: the calls
// CartGoodlistAdapter makes, handed on to Universal Image Loader. Written from its caller.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    /** Shows the loading image, then the picture at url, or the fail image if it cannot be loaded. */
    public void display(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadfailImage)
                .showImageOnFail(loadfailImage)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
