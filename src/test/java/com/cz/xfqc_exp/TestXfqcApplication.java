package com.cz.xfqc_exp;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's ApplicationInfo has nativeLibraryDir == null, so Fresco.initialize -> SoLoader.init NPEs in
 * ApplicationSoSource.<init>. SoLoader's own test hook installs a no-op SoSource first (init is then a no-op).
 */
public class TestXfqcApplication extends XfqcApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
