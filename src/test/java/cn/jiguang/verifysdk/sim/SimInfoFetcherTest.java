/*
 * Robolectric tests for SimInfoFetcher's identifier lookups. They fake one active SIM through the
 * shadow SubscriptionManager, plus a content provider registered under the telephony authority
 * whose rows come from the static ICC_IDS map. insertSim must run before any lookup that expects a
 * SIM. Tests overwrite the static SDK_INT and share the map, so tearDown restores the captured SDK
 * level and clears ICC_IDS after each test.
 */
package cn.jiguang.verifysdk.sim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimInfoFetcherTest {
    /** icc_ids of the siminfo rows, by sim_id; a sim_id without rows makes the provider throw. */
    static final Map<String, String[]> ICC_IDS = new HashMap<>();
    /**
     * Captured at construction so that tearDown can undo any SDK_INT override a test makes.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private final Context ctx = RuntimeEnvironment.getApplication();

    public static class SimInfoProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first selection argument is the key; the tests use "1", the slot index passed to
            // insertSim.
            String[] iccIds = ICC_IDS.get(args[0]);
            // Leaving the map empty is how a test makes the provider fail.
            if (iccIds == null) throw new IllegalStateException("no siminfo for sim_id " + args[0]);
            // The cursor reuses the caller's projection, and each row carries one icc_id.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String iccId : iccIds) cursor.addRow(new Object[]{iccId});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * For example, insertSim(7, 1) makes subscription 7 in slot 1 the only active one and also the
     * default.
     */
    private void insertSim(int subscriptionId, int slotIndex) {
        ShadowSubscriptionManager manager = shadowOf(ctx.getSystemService(SubscriptionManager.class));
        manager.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(subscriptionId).setSimSlotIndex(slotIndex).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultSubscriptionId(subscriptionId);
        Robolectric.setupContentProvider(SimInfoProvider.class, "telephony");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ICC_IDS.clear();
    }

    /**
     * Before insertSim no subscription is active, so "-1" is expected. After it, "7" is expected
     * even though "-1" is passed as the fallback.
     */
    @Test
    public void givesDefaultSimSubscriptionIdOrFallbackWithoutSim() {
        assertEquals("-1", SimInfoFetcher.getDefaultIdentifier(ctx));
        insertSim(7, 1);
        assertEquals("7", SimInfoFetcher.getIdentifier(ctx, "-1"));
    }

    @Test
    public void siminfoQueryPreferredBelowAndroid10() {
        // 28 is below 29, the bound used by SimSlotUtils.shouldPreferSimInfoQuery.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        insertSim(7, 1);
        ICC_IDS.put("1", new String[]{"89860-first", "89860-last"});
        // With two rows for the slot, the last icc_id is the one expected.
        assertEquals("89860-last", SimInfoFetcher.getIdentifier(ctx, "-1"));
        ICC_IDS.put("1", new String[]{""});
        // An empty icc_id is expected to fall through to subscription id 7.
        assertEquals("7", SimInfoFetcher.getIdentifier(ctx, "-1"));
    }

    @Test
    public void givesFallbackBelowApi22() {
        // 21 is below API 22, so the fallback is expected even though a SIM is active.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        insertSim(7, 1);
        assertEquals("none", SimInfoFetcher.getIdentifier(ctx, "none"));
    }

    @Test
    public void activeSimIdGivesFallbackWhenProviderThrows() {
        insertSim(7, 1);
        assertEquals("none", SimInfoFetcher.getActiveSimIdApi22(ctx, "none"));
    }
}
