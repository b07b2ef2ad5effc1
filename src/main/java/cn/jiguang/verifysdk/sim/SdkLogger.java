/*
 * Static helpers that hand a tag and message straight to Android's debug and warning log calls.
 */
package cn.jiguang.verifysdk.sim;

import android.util.Log;

public class SdkLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
