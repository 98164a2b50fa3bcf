// Stand-in for Tencent Bugly crash reporting (its native library cannot load on the JVM and its server is not rebuilt): initCrashReport records the settings and installs nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        android.util.Log.i("CrashReport", "crash reporting stand-in: appId=" + appId + ", debug=" + isDebug);
    }

    /** The app id given to initCrashReport, or null before it. */
    public static String getAppId() {
        return appId;
    }
}
