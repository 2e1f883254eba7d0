// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), written for this project: sharing goes
// through Android's own share chooser instead of the ShareSDK service.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    /** Must run before a share is shown; keeps the application context. */
    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    /** The context given to initSDK, or null before it. */
    public static Context getContext() {
        return context;
    }
}
