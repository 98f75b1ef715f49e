// Stand-in for the Umeng update service's UmengUpdateAgent, which no package registry serves:
// the two calls TabsActivity makes; the check finds no update. Written from its caller.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** Whether the check waits for Wi-Fi; there is nothing to download either way. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** Asks for a newer version: there is none, so nothing is shown. */
    public static void update(Context context) {
    }
}
