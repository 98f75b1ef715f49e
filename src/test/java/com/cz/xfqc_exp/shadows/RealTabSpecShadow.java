package com.cz.xfqc_exp.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces ShadowTabHost.ShadowTabSpec so the real TabSpec (indicator/content strategies) is used. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
