package com.cz.xfqc_exp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Runs before the first screen: the settings store, Fresco (SimpleDraweeView, with Java memory
 * instead of its native code).
 */
public class XfqcApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
