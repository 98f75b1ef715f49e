package com.cz.xfqc_exp.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;


/** Replaces ShadowActivityGroup (fake getCurrentActivity) with the real LocalActivityManager-backed code. */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends RealParentActivityShadow {
}
