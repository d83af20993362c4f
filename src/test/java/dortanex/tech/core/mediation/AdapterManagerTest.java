/*
 * AdapterManager and the waterfall rules: which adapters initAdapters keeps, one initialization
 * per adapter with later callers queued, a waterfall that moves down its adapters and resets after
 * the last, and the parameter keys each adapter class is given.
 */
package dortanex.tech.core.mediation;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import app.config.AdNetwork;
import app.config.AppConfig;
import dortanex.tech.Host;
import dortanex.tech.adapters.applovin.ApplovinAdapter;
import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Runs under Robolectric so that Activity, ShadowLog and Android logging work. The manager is one
 * shared instance, and the first three tests rebuild its adapters through initAdapters before they
 * use it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterManagerTest {
    /**
     * The same singleton serves every test, so adapter state carries from one test to the next
     * unless initAdapters is called again.
     */
    private final AdapterManager manager = AdapterManager.getInstance();
    /**
     * Records each listener call made through the proxies that of() returns, and heard() reads
     * them back in order.
     */
    private final Host.Calls calls = new Host.Calls(false);

    /**
     * Builds a config with at most one network entry, where null gives no entries, and returns the
     * manager's adapter list. The waterfall test edits that list in place and the waterfall sees
     * the change.
     */
    private List<UnfiledMediationAdapter> initAdapters(String networkJson) throws Exception {
        AppConfig config = new AppConfig();
        if (networkJson != null) config.networks.add(AdNetwork.parse(new JSONObject(networkJson)));
        manager.initAdapters(config);
        return manager.getAdapters();
    }

    @Test
    public void initAdaptersKeepsCoreAndUpToDateAdaptersOnly() throws Exception {
        // The installed applovin is 1.0.0, as the log below shows, and a min-version of 1.1 is
        // above it, so applovin is dropped and only the core adapter remains.
        assertEquals(1, initAdapters("{\"name\":\"applovin\",\"version\":\"2.0\",\"min-version\":\"1.1\"}").size());
        // A min-version of 1.0 equals the installed 1.0.0, so applovin stays. Version 2.0 is
        // newer, which gives the "Update avaliable" log line.
        assertEquals(2, initAdapters("{\"name\":\"applovin\",\"version\":\"2.0\",\"min-version\":\"1.0\"}").size());
        // With no network entry, applovin is kept and logged as UNKNOWN.
        assertEquals(2, initAdapters(null).size());
        assertTrue(manager.getAdapter(0) instanceof DortanexAdapter);
        // Joins the messages of all three runs above, so each assertion below checks a different
        // run.
        String log = ShadowLog.getLogsForTag("dortanex-waterfall").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        assertThat(log, containsString("applovin 1.0.0 — NOT INSTALLED (Deprecated version. Please update to 2.0)"));
        assertThat(log, containsString("applovin 1.0.0 — INSTALLED (Update avaliable. Latest version is 2.0"));
        assertThat(log, containsString("applovin — INSTALLED (UNKNOWN)"));
        // The yandex adapter is logged as not installed, and the counts above show it never enters
        // the list.
        assertThat(log, containsString("yandex.YandexAdapter — NOT INSTALLED"));
    }

    @Test
    public void initAdapterStartsOnceQueuesCallersAndFailsABadIndex() throws Exception {
        // Without network config the list is [core, applovin], so index 1 is the applovin adapter.
        ApplovinAdapter adapter = (ApplovinAdapter) initAdapters(null).get(1);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Two calls for the same index before initialization finishes start the adapter only once.
        // The second caller is queued, not started again.
        manager.initAdapter(activity, null, 1, calls.of(AdapterInitializationListener.class));
        manager.initAdapter(activity, null, 1, calls.of(AdapterInitializationListener.class));
        assertEquals(1, adapter.initializeCalls);
        assertTrue(manager.isInitializing(1));

        // Finishing the one pending initialization answers both queued listeners and clears the
        // initializing flag for index 1.
        adapter.pending.onInitializationFinished();
        assertEquals(List.of("onInitializationFinished", "onInitializationFinished"), calls.heard());
        assertEquals(false, manager.isInitializing(1));

        // Index 5 is beyond the two adapters, so the listener gets a failure whose JSON carries
        // code 10. It is entry 2 because the two finishes came first.
        manager.initAdapter(activity, null, 5, calls.of(AdapterInitializationListener.class));
        assertThat(calls.heard().get(2), containsString("\"code\":10"));
    }

    @Test
    public void waterfallMovesDownItsAdaptersThenFailsAndResets() throws Exception {
        List<UnfiledMediationAdapter> adapters = initAdapters(null);
        // Puts a second ApplovinAdapter in the core slot so both waterfall steps use this adapter
        // class. Both are marked initialized before load.
        adapters.set(0, new ApplovinAdapter());
        for (UnfiledMediationAdapter adapter : adapters) ((ApplovinAdapter) adapter).initialized = true;
        WaterfallInterstitialAdapter waterfall = new WaterfallInterstitialAdapter("placement");
        waterfall.setListener(calls.of(InterstitialListener.class));
        waterfall.load(Robolectric.buildActivity(Activity.class).get());
        // Each adapter ends without a fill, yet only one callback is heard: the waterfall reports
        // "No fill" (code 2) once, after its last adapter. It then goes back to NOT_LOADED and to
        // the adapter at index 0.
        assertEquals(1, calls.heard().size());
        assertThat(calls.heard().get(0), containsString("onInterstitialLoadFail placement {\"code\":2,\"message\":\"No fill\""));
        assertEquals(LoadState.NOT_LOADED, waterfall.getLoadState());
        assertSame(adapters.get(0), waterfall.getActiveAdapter());

        // Clearing the live list leaves the waterfall with no adapters, and its next load fails
        // with a message naming index 0 and size 0.
        adapters.clear();
        waterfall.load(Robolectric.buildActivity(Activity.class).get());
        assertThat(calls.heard().get(1), containsString("adapter == null. waterfallIndex ==0. waterfallSize ==0"));
    }

    @Test
    public void parametersPickTheKeysOfTheirAdapterClass() {
        WaterfallInterstitialAdapter waterfall = new WaterfallInterstitialAdapter("placement");
        HashMap<String, String> params = new HashMap<>();
        params.put("publisherID", "pub-1");
        params.put("coreInterstitialUnitId", "core-unit");
        params.put("applovinInterstitialUnitID", "applovin-unit");
        waterfall.setConfigParams(params);
        waterfall.setUserConsent(true);
        waterfall.setMetaData(new HashMap<>(java.util.Map.of("age", "18")));

        // Each parameters object picks the unit-id key of the adapter class it is given. The core
        // class reads coreInterstitialUnitId and receives every config param as server parameters,
        // while applovin reads applovinInterstitialUnitID and receives none.
        WaterfallInterstitialAdapterParameters core = new WaterfallInterstitialAdapterParameters(waterfall, DortanexAdapter.class.getName());
        WaterfallInterstitialAdapterParameters other = new WaterfallInterstitialAdapterParameters(waterfall, ApplovinAdapter.class.getName());
        assertEquals("core-unit", core.getAdUnitId());
        assertEquals(waterfall.getAllParams(), core.getServerParameters());
        assertEquals("applovin-unit", other.getAdUnitId());
        assertTrue(other.getServerParameters().isEmpty());

        // Init parameters map publisherID to app_id and pass through the metadata and consent.
        // Debug mode is false when nothing sets it.
        WaterfallInitParameters init = new WaterfallInitParameters(waterfall, new DortanexAdapter());
        assertEquals("pub-1", init.getServerParameters().get("app_id"));
        assertEquals("18", init.getMetaData().get("age"));
        assertTrue(init.hasUserConsent());
        assertEquals(false, init.isDebugMode());
    }
}
