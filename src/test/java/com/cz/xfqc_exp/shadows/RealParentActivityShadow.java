package com.cz.xfqc_exp.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * ShadowActivity.getParent() only returns what ShadowActivity.setParent() stored, so a tab's child
 * activity (started by LocalActivityManager with a real parent) would see null. Fall back to the real
 * Activity.mParent.
 */
@Implements(Activity.class)
public class RealParentActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
    }
}
