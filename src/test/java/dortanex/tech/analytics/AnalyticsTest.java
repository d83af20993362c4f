/*
 * Events reach the events endpoint with the Basic header and buildEventJson's body, a
 * mediated load registers its request and reports the view and click, and an uncaught exception
 * is reported once.
 */
package dortanex.tech.analytics;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import app.events.EventRequestBuilderImpl;
import backend.SdkBackend;
import dortanex.tech.Host;
import dortanex.tech.WithBackend;
import dortanex.tech.core.CoreManager;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.unfiled.AnalyticPayload;

public class AnalyticsTest extends WithBackend {
    /**
     * Idles the main looper until the backend has recorded at least count exchanges on path, then
     * returns all of them, possibly more than count. Host.idleUntil gives up with an
     * AssertionError after 15 seconds.
     */
    private List<SdkBackend.Exchange> await(String path, int count) throws InterruptedException {
        Host.idleUntil(() -> backend.received(path).size() >= count);
        return backend.received(path);
    }

    @Test
    public void eventsReachTheEndpointWithTheBasicHeader() throws Exception {
        EventsService events = new EventsService(activity);
        events.setPublisherID("pub-1");
        events.setPlacementName("placement");
        events.setCabinetName("cab-1");
        events.setAdFormat("interstitial");
        // The payload's "r1" and "d1" should come back as requestID and drumRequestID, and "core"
        // as netName.
        events.makeEvent("ad_loaded", new AnalyticPayload("r1", "d1"), "", "core");

        SdkBackend.Exchange event = await("/event", 1).get(0);
        // The expected Authorization value comes from a request that EventRequestBuilderImpl
        // builds with an empty body. The test therefore expects the header not to depend on the
        // event body.
        assertEquals(new EventRequestBuilderImpl().buildEventRequest(new JSONObject()).header("Authorization"), event.authorization);
        JSONObject body = new JSONObject(event.body);
        assertEquals("ad_loaded", body.getString("event"));
        assertEquals("r1", body.getString("requestID"));
        assertEquals("d1", body.getString("drumRequestID"));
        assertEquals("pub-1", body.getString("publisherID"));
        // The bundle ID is the Activity's package name, and the placement name is sent as
        // blockYabbiID.
        assertEquals(activity.getPackageName(), body.getString("bundleID"));
        assertEquals("placement", body.getString("blockYabbiID"));
        assertEquals("core", body.getString("netName"));
    }

    @Test
    public void mediatedLoadRegistersItsRequestThenReportsViewAndClick() throws Exception {
        // A new CoreManager rather than the one from getInstance(), so no state is shared with
        // other tests through that instance.
        CoreManager core = new CoreManager();
        core.initialize("pub-1", calls.of(InitializationListener.class));
        calls.await("onInitializeSuccess");
        core.setInterstitialListener(calls.of(InterstitialListener.class));
        core.loadAd(activity, 1, "interstitial-is");
        calls.await("onInterstitialLoaded");
        // The first mediation registration must name IronSource and the unit; its id ties the
        // later view and click reports to it.
        JSONObject registration = new JSONObject(await("/api/mediation", 1).get(0).body);
        assertEquals("IronSource", registration.getString("networkName"));
        assertEquals("interstitial-is", registration.getString("unitID"));

        core.showAd(activity, 1, "interstitial-is");
        RewardedAdActivity shown = startedAdActivity();
        ViewGroup layout = (ViewGroup) shown.findViewById(R.id.close_button).getParent();
        // Finds the ad WebView as the sibling directly before the close button, so this depends on
        // that layout order.
        WebView ad = (WebView) layout.getChildAt(layout.indexOfChild(shown.findViewById(R.id.close_button)) - 1);
        // tap dispatches a single ACTION_UP at (1, 1), with no preceding ACTION_DOWN.
        tap(ad);
        String id = registration.getString("id");
        assertEquals(id, new JSONObject(await("/api/view", 1).get(0).body).getString("id"));
        assertEquals(id, new JSONObject(await("/api/click", 1).get(0).body).getString("id"));
    }

    @Test
    public void uncaughtExceptionIsReportedOnce() throws Exception {
        // The second initialize, with an Activity and new IDs, must be the one whose values the
        // report uses: the event carries pub-2 and cab-2.
        UnexpectedErrorService.getInstance().initialize("pub-1", "cab-1");
        UnexpectedErrorService.getInstance().initialize(activity, "pub-2", "cab-2");
        // Calls the installed default handler directly on the test thread, without throwing
        // anything.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        JSONObject event = new JSONObject(await("/event", 1).get(0).body);
        assertEquals("unexpected_error", event.getString("event"));
        assertEquals("pub-2", event.getString("publisherID"));
        assertEquals("cab-2", event.getString("cabinetName"));
        // Waits a further 300 ms so that a second report would have time to arrive before the
        // count is checked.
        Thread.sleep(300);
        assertEquals(1, backend.received("/event").size());
    }
}
