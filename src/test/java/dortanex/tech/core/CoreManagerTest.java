/*
 * CoreManager against the backend stand-in, with DortanexAdapter, which
 * AdapterManager creates, driving the DSP ads on a plain Activity.
 */
package dortanex.tech.core;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import backend.SdkBackend;
import dortanex.tech.Host;
import dortanex.tech.WithBackend;
import dortanex.tech.adapters.applovin.ApplovinAdapter;
import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.BaseAd;
import dortanex.tech.unfiled.BannerConfig;

/**
 * Each test uses its own CoreManager, with a fresh backend and Activity from WithBackend.
 * Callbacks are recorded by calls and awaited by prefix.
 */
public class CoreManagerTest extends WithBackend {
    private final CoreManager core = new CoreManager();
    /**
     * Returns the first heard callback starting with onInitialize, whether success or failure, and
     * drops any callbacks heard before it.
     */
    private String initialize(String pubId) throws InterruptedException {
        core.initialize(pubId, calls.of(InitializationListener.class));
        return calls.await("onInitialize");
    }

    /**
     * showAd only starts the ad activity with an intent; startedAdActivity then builds and sets up
     * that activity from the intent.
     */
    private RewardedAdActivity showAd(int adType, String id) {
        core.showAd(activity, adType, id);
        return startedAdActivity();
    }

    @Test
    public void initializeFetchesVersionsOnceAndListsAdapters() throws Exception {
        // The heard call is read at once, without awaiting, so the empty publisher ID's code-10
        // failure must arrive during initialize itself.
        core.initialize("", calls.of(InitializationListener.class));
        assertThat(calls.heard().remove(0), containsString("\"code\":10"));

        assertEquals("onInitializeSuccess", initialize("pub-1"));
        assertTrue(core.isPublisherId("pub-1"));
        // Only DortanexAdapter is expected, because ApplovinAdapter's version 1.0.0 keeps it out
        // of the default list.
        assertEquals(1, AdapterManager.getInstance().getAdapters().size());
        assertTrue(AdapterManager.getInstance().getAdapter(0) instanceof DortanexAdapter);

        // A repeated initialize with the same ID still succeeds, yet the backend must have served
        // versions2.json only once.
        assertEquals("onInitializeSuccess", initialize("pub-1"));
        assertEquals(1, backend.received("/api/versions2.json").size());
    }

    @Test
    public void initializeFailsOnServerErrorDeprecatedVersionAndNetwork() throws Exception {
        // This backend serves an empty temporary directory. With no versions2.json there,
        // initialization must fail with code 2.
        Path data = Files.createTempDirectory("versions");
        SdkBackend other = SdkBackend.start(data).pointSdkHere();
        assertThat(initialize("pub-2"), containsString("\"code\":2"));

        // With a min-version of 1.7 in the versions document, initialization must fail with code
        // 10.
        Files.writeString(data.resolve("versions2.json"), "{\"android\":{\"version\":\"2.0\",\"min-version\":\"1.7\"}}");
        assertThat(initialize("pub-3"), containsString("\"code\":10"));

        // Stopping this backend leaves the SDK pointed at a closed server. That network failure
        // must also end in code 10, leaving the manager uninitialized.
        other.stop();
        assertThat(initialize("pub-4"), containsString("\"code\":10"));
        assertFalse(core.isInitialized());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        // Before initialization, a load is refused.
        assertFalse(core.canLoadAd(1, "interstitial-html"));
        initialize("pub-1");
        core.setInterstitialListener(calls.of(InterstitialListener.class));
        core.loadAd(activity, 1, "interstitial-html");
        // While a load is in flight, the unit reports loading and refuses a second load.
        assertTrue(core.isLoadingAd(1, "interstitial-html"));
        assertFalse(core.canLoadAd(1, "interstitial-html"));
        // Awaiting the "onInterstitial" prefix takes the next interstitial callback, so these
        // assertions check the order loaded, shown, closed.
        assertEquals("onInterstitialLoaded interstitial-html", calls.await("onInterstitial"));
        assertTrue(core.canShowAd(1, "interstitial-html"));

        RewardedAdActivity shown = showAd(1, "interstitial-html");
        assertEquals("onInterstitialShown interstitial-html", calls.await("onInterstitial"));
        shown.findViewById(R.id.close_button).performClick();
        assertEquals("onInterstitialClosed interstitial-html", calls.await("onInterstitial"));
        assertTrue(shown.isFinishing());
        // After closing, the same loaded ad cannot be shown again.
        assertFalse(core.canShowAd(1, "interstitial-html"));
    }

    @Test
    public void failedWaterfallTellsItsListenerAndDestroyRemovesWaterfalls() throws Exception {
        initialize("pub-1");
        core.setInterstitialListener(calls.of(InterstitialListener.class));
        core.loadAd(activity, 1, "no-such-unit");
        String failure = calls.await("onInterstitial");
        // The failure names the unit and carries an "Unknown unitID" message, and canLoadAd turns
        // true again so a retry is allowed.
        assertThat(failure, startsWith("onInterstitialLoadFail no-such-unit"));
        assertThat(failure, containsString("Unknown unitID: no-such-unit"));
        assertTrue(core.canLoadAd(1, "no-such-unit"));

        core.loadAd(activity, 1, "interstitial-html");
        core.loadAd(activity, 1, "interstitial-video");
        // Two loads run at once; the two awaits each consume one loaded callback, whichever unit
        // finishes first.
        calls.await("onInterstitialLoaded");
        calls.await("onInterstitialLoaded");
        // destroyWaterfall removes only the named unit; destroyAllWaterfalls(1) then removes every
        // remaining interstitial unit.
        core.destroyWaterfall(1, "interstitial-html");
        assertFalse(core.canShowAd(1, "interstitial-html"));
        assertTrue(core.canShowAd(1, "interstitial-video"));
        core.destroyAllWaterfalls(1);
        assertFalse(core.canShowAd(1, "interstitial-video"));
    }

    @Test
    public void theAdapterAfterAFailedCoreAdapterStillGetsTheMetadata() throws Exception {
        initialize("pub-1");
        // Appended after DortanexAdapter, so it is tried once the core adapter fails on the
        // unknown unit.
        ApplovinAdapter next = new ApplovinAdapter();
        AdapterManager.getInstance().getAdapters().add(next);
        core.setMetaData("age", "18");
        core.loadAd(activity, 1, "no-such-unit");
        // Waits until this adapter is initialized; its initialization parameters must carry the
        // metadata set before the load.
        Host.idleUntil(() -> next.parameters != null);
        assertEquals(Map.of("age", "18"), next.parameters.getMetaData());
    }

    @Test
    public void rewardedRewardsWhenTheVideoCompletes() throws Exception {
        initialize("pub-1");
        core.setRewardedListener(calls.of(RewardedListener.class));
        core.loadAd(activity, 3, "rewarded-video");
        assertEquals("onRewardedLoaded rewarded-video", calls.await("onRewarded"));

        RewardedAdActivity shown = showAd(3, "rewarded-video");
        assertEquals("onRewardedShown rewarded-video", calls.await("onRewarded"));
        WebView video = shown.findViewById(R.id.ad_web_view);
        ((BaseAd) shadowOf(video).getJavascriptInterface("dortanex")).reportComplete();
        assertEquals("onRewardedVideoCompleted rewarded-video", calls.await("onRewarded"));
        // The reward callback has its own prefix, so it is awaited separately. After completion,
        // the close button must be visible.
        assertEquals("onUserRewarded rewarded-video", calls.await("onUserRewarded"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.close_button).getVisibility());
        shown.findViewById(R.id.close_button).performClick();
        assertEquals("onRewardedClosed rewarded-video", calls.await("onRewarded"));
    }

    @Test
    public void bannerShowsInsideTheActivityUntilDestroyed() throws Exception {
        initialize("pub-1");
        // A hand-written banner listener that adds entries to calls.heard, so await can find them
        // the same way as proxied callbacks.
        core.setBannerListener(new BannerWaterfallListener() {
            @Override
            public void onLoaded(AdPayload payload) {
                calls.heard().add("onLoaded " + payload.getPlacementName());
            }

            @Override
            public void onShown(AdPayload payload) {
                calls.heard().add("onShown " + payload.getPlacementName());
            }
        });
        core.loadAd(activity, 2, "banner-html");
        calls.await("onLoaded banner-html");
        core.showAd(activity, 2, "banner-html");
        calls.await("onShown banner-html");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is expected as the last child of the Activity's content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof WebView);

        core.destroyWaterfall(2, "banner-html");
        // Destroying the waterfall must detach the banner view and make the unit no longer
        // showable.
        assertNull(banner.getParent());
        assertFalse(core.canShowAd(2, "banner-html"));
    }

    @Test
    public void settingsReachTheAdapterAndTheEventsOnTheNextLoad() throws Exception {
        initialize("pub-1");
        BannerConfig bannerConfig = new BannerConfig();
        // Every setting is made before the loads, so it reaches the adapter and the events on
        // those loads.
        core.setDebugMode(true);
        core.setUserConsent(true);
        core.setMetaData("age", "18");
        core.setCustomParam("CABINET", "cab-1");
        core.setBannerConfig(bannerConfig);
        core.setInterstitialListener(calls.of(InterstitialListener.class));
        core.loadAd(activity, 1, "interstitial-html");
        core.loadAd(activity, 2, "banner-html");
        calls.await("onInterstitialLoaded");

        // The adapter's log lines under the dortanex-adapter tag are joined so each setting can be
        // searched as a substring.
        String adapterLog = ShadowLog.getLogsForTag("dortanex-adapter").stream()
                .map(item -> item.msg).collect(Collectors.joining("\n"));
        assertThat(adapterLog, containsString("Consent: true. Metadata: {age=18}"));
        assertThat(adapterLog, containsString("CABINET=cab-1"));
        assertThat(adapterLog, containsString("Banner config: " + bannerConfig));
        // The CABINET custom parameter must also appear as cabinetName in some event; the test
        // idles until one arrives.
        Host.idleUntil(() -> backend.received("/event").stream().anyMatch(e -> e.body.contains("\"cabinetName\":\"cab-1\"")));
    }
}
