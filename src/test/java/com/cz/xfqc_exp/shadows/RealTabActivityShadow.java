package com.cz.xfqc_exp.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Replaces ShadowTabActivity (whose getTabHost() returns a new, detached TabHost). */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {
}
