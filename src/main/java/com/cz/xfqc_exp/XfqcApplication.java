package com.cz.xfqc_exp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Runs before the first screen: the settings store, Fresco (SimpleDraweeView, with Java memory
 * instead of its native code) and Universal Image Loader (behind FinalBitmap).
 */
public class XfqcApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
