// Stand-in for the JPush push SDK's JPushInterface, which no package registry serves: a plain
// stand-in that records the alias the app registers (UserUtil.inintJiPush). Written from its callers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias = "";

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }
}
