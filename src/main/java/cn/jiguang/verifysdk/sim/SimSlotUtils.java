/*
 * Looks up SIM slot and subscription ids through the system SubscriptionManager, and reports
 * whether the SDK level is below 29. getSlotIndex maps the default data or default subscription to
 * its slot, and getSubscriptionId maps a slot back to its active subscription. Both return -1 when
 * no active subscription matches or when any Throwable is thrown, and log a warning in the second
 * case.
 */
package cn.jiguang.verifysdk.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

public class SimSlotUtils {
    private static final String TAG = "SimSlotUtils";

    // Below Android 10 an app may still read a SIM's icc_id, so the siminfo query goes first.
    public static boolean shouldPreferSimInfoQuery() {
        return Build.VERSION.SDK_INT < 29;
    }

    @SuppressLint("MissingPermission")
    public static int getSlotIndex(Context ctx, boolean dataSim) {
        // Catching Throwable also covers a null service from getSystemService and a
        // SecurityException when phone-state permission is missing.
        try {
            // Passing true picks the default data subscription; passing false picks the general
            // default subscription.
            int subscriptionId = dataSim ? SubscriptionManager.getDefaultDataSubscriptionId()
                    : SubscriptionManager.getDefaultSubscriptionId();
            SubscriptionInfo info = subscriptionManager(ctx).getActiveSubscriptionInfo(subscriptionId);
            return info != null ? info.getSimSlotIndex() : -1;
        } catch (Throwable t) {
            SdkLogger.warn(TAG, "getSlotIndex . warn . " + t.getMessage());
            return -1;
        }
    }

    @SuppressLint("MissingPermission")
    public static int getSubscriptionId(Context ctx, int slotIndex) {
        try {
            // A slot with no active subscription gives null here, which becomes -1.
            SubscriptionInfo info = subscriptionManager(ctx).getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            return info != null ? info.getSubscriptionId() : -1;
        } catch (Throwable t) {
            SdkLogger.warn(TAG, "getSubscriptionId . warn . " + t.getMessage());
            return -1;
        }
    }

    private static SubscriptionManager subscriptionManager(Context ctx) {
        return (SubscriptionManager) ctx.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }
}
