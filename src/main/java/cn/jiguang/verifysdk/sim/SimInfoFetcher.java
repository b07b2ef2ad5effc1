/*
 * Resolves a string identifier for the device's SIM and returns the caller-supplied fallback when
 * no source gives a non-empty value. On API 22 and later, SimSlotUtils picks the order in which
 * two sources are tried: the subscription id for the current slot, and the icc_id read from the
 * telephony siminfo provider for that slot. A candidate equal to the fallback counts as a miss,
 * and the next source is tried. Below API 22, only getFallbackId runs, so the fallback comes back.
 */
package cn.jiguang.verifysdk.sim;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class SimInfoFetcher {
    private static final String TAG = "SimInfoFetcher";

    /**
     * @deprecated use {@link #getIdentifier(Context, String)}
     */
    @Deprecated
    public static String getDefaultIdentifier(Context ctx) {
        // Callers of this form get "-1" whenever no identifier is found.
        return getIdentifier(ctx, "-1");
    }

    public static String getIdentifier(Context ctx, String fallback) {
        String identifier;
        if (Build.VERSION.SDK_INT >= 22) {
            identifier = selectIdentifierSource(ctx, fallback);
        } else {
            identifier = getIdentifierLegacy(ctx, fallback);
        }
        SdkLogger.debug(TAG, "[getIdentifier] identifier = " + identifier);
        // An empty or null result from any path is replaced by the fallback, so a null fallback
        // can itself be returned.
        return !TextUtils.isEmpty(identifier) ? identifier : fallback;
    }

    private static String getIdentifierLegacy(Context ctx, String fallback) {
        return getFallbackId(ctx, fallback);
    }

    private static String selectIdentifierSource(Context ctx, String fallback) {
        if (SimSlotUtils.shouldPreferSimInfoQuery()) {
            return resolveIdentifierPreferSimInfo(ctx, fallback);
        }
        return resolveIdentifierPreferSlot(ctx, fallback);
    }

    private static String resolveIdentifierPreferSimInfo(Context ctx, String fallback) {
        String primary = queryActiveSimId(ctx, fallback);
        // Equality with the fallback marks a miss, because getActiveSimIdApi22 returns the
        // fallback on every failure path.
        if (primary != null && !primary.equals(fallback)) {
            return primary;
        }
        String fallbackId = getFallbackId(ctx, fallback);
        if (fallbackId != null && !fallbackId.equals(fallback)) {
            return fallbackId;
        }
        // getFallbackId returns its argument unchanged, so the check above never passes and the
        // slot subscription id is the second source actually used.
        return getSlotIdentifier(ctx, fallback);
    }

    private static String resolveIdentifierPreferSlot(Context ctx, String fallback) {
        String slot = getSlotIdentifier(ctx, fallback);
        if (slot != null && !slot.equals(fallback)) {
            return slot;
        }
        String primary = queryActiveSimId(ctx, fallback);
        if (primary != null && !primary.equals(fallback)) {
            return primary;
        }
        return getFallbackId(ctx, fallback);
    }

    private static String queryActiveSimId(Context ctx, String fallback) {
        return getActiveSimIdApi22(ctx, fallback);
    }

    @SuppressLint("MissingPermission")
    private static String getSlotIdentifier(Context ctx, String fallback) {
        int slotIndex = SimSlotUtils.getSlotIndex(ctx, false);
        int subscriptionId = SimSlotUtils.getSubscriptionId(ctx, slotIndex);
        // A negative subscription id means none, so -1 yields the fallback while 3 yields "3".
        return subscriptionId >= 0 ? String.valueOf(subscriptionId) : fallback;
    }

    // No identifier is read here, so the fallback is always returned.
    public static String getFallbackId(Context ctx, String fallback) {
        return fallback;
    }

    @SuppressLint("MissingPermission")
    public static String getActiveSimIdApi22(Context ctx, String fallback) {
        String iccid = null;
        Cursor cursor = null;
        int slotIndex = SimSlotUtils.getSlotIndex(ctx, false);
        try {
            // A slot index of -1 skips the provider query entirely, and the method ends with the
            // fallback.
            if (slotIndex != -1) {
                Uri uri = Uri.parse("content://telephony/siminfo");
                ContentResolver cr = ctx.getContentResolver();
                cursor = cr.query(uri, new String[]{"icc_id"}, "sim_id=?", new String[]{String.valueOf(slotIndex)}, null);
                if (cursor != null) {
                    // Every matching row is read, so if several rows match, the last row's icc_id
                    // is the one kept.
                    while (cursor.moveToNext()) {
                        iccid = cursor.getString(cursor.getColumnIndex("icc_id"));
                        SdkLogger.debug(TAG, "[getActiveSimIDAPI22] iccid = " + iccid + " slot id = " + slotIndex);
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the query or cursor is only logged; iccid keeps whatever was read
            // before the failure.
            SdkLogger.warn(TAG, "getActiveSimIDAPI22 . warn . " + t.getMessage());
        } finally {
            // Runs on both the success and failure paths, so the cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return !TextUtils.isEmpty(iccid) ? iccid : fallback;
    }
}
