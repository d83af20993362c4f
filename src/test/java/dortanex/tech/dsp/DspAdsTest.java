/*
 * RewardedAd and InterstitialAd used directly against the backend stand-in, and
 * the messages their failed loads give.
 */
package dortanex.tech.dsp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

import dortanex.tech.Host;
import dortanex.tech.WithBackend;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.AdResponseHandler;
import dortanex.tech.dsp.presentation.ads.BaseAd;
import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.RewardedAdListener;

/**
 * Runs each ad against the local backend. "rewarded-video" and "interstitial-html" name units in
 * its inventory, and "missing" names none.
 */
public class DspAdsTest extends WithBackend {
    /**
     * Attaches a recording RewardedAdListener proxy to any BaseAd, InterstitialAd included, and
     * returns the same ad so the call can wrap a constructor.
     */
    private <T extends BaseAd> T listened(T ad) {
        ad.setListener(calls.of(RewardedAdListener.class));
        return ad;
    }

    /**
     * Both ad kinds are shown in a RewardedAdActivity, and this returns the one that showAd
     * started.
     */
    private RewardedAdActivity show(BaseAd ad) {
        ad.showAd(activity);
        return startedAdActivity();
    }

    /**
     * Waits for the tracking failure and then the listener failure, and returns what
     * onAdLoadFailed recorded so callers can match its message.
     */
    private String failureOf(BaseAd ad) throws InterruptedException {
        ad.load(activity);
        calls.await("onTrackAdLoadFailed");
        return calls.await("onAdLoadFailed");
    }

    @Test
    public void rewardedAdLoadsShowsTracksRewardsAndCloses() throws Exception {
        RewardedAd ad = listened(new RewardedAd(new AdConfig("pub-1", "rewarded-video"), activity));
        ad.load(activity);
        calls.await("onAdLoaded");
        // The first POST to /api/ad carries the AdConfig's pubID and the app's package name as
        // bundle.
        JSONObject request = new JSONObject(backend.received("/api/ad").get(0).body);
        assertEquals("pub-1", request.getString("pubID"));
        assertEquals(activity.getPackageName(), request.getString("bundle"));

        RewardedAdActivity shown = show(ad);
        calls.await("onTrackAdShown");
        calls.await("onAdShown");
        WebView video = shown.findViewById(R.id.ad_web_view);
        // The backend replaces {base} in the unit's markup with its own URL, so the video address
        // points at that server.
        assertThat(shadowOf(video).getLastLoadDataWithBaseURL().data, containsString(backend.url() + "/media/rewarded.mp4"));
        tap(video);
        calls.await("onTrackAdClicked");
        calls.await("onAdClicked");
        // Reporting completion is what produces both the video-completed and the rewarded
        // callbacks.
        ad.reportComplete();
        calls.await("onVideoCompleted");
        calls.await("onUserRewarded");
        shown.findViewById(R.id.close_button).performClick();
        calls.await("onAdClosed");
        // Tracking hits arrive asynchronously, so this idles until exactly one view and one click
        // have reached the tracking URLs. The backend answers those only for request ids it
        // issued.
        Host.idleUntil(() -> backend.received("/track/view").size() == 1 && backend.received("/track/click").size() == 1);
    }

    @Test
    public void rewardedAdFailsWithItsMessages() throws Exception {
        RewardedAd withoutView = listened(new RewardedAd(new AdConfig("pub-1", "rewarded-video"), activity));
        // fetchAd is called alone, without load, and fails with "view == null".
        withoutView.fetchAd(activity);
        assertThat(calls.await("onAdLoadFailed"), containsString("view == null"));

        // Returning no video template makes the load fail with "template == null".
        RewardedAd withoutTemplate = listened(new RewardedAd(new AdConfig("pub-1", "rewarded-video"), activity) {
            @Override
            public String getVideoTemplate(Activity activity) {
                return null;
            }
        });
        assertThat(failureOf(withoutTemplate), containsString("template == null"));

        // A rewarded ad asked for an HTML interstitial unit fails on the ad-type check.
        assertThat(failureOf(listened(new RewardedAd(new AdConfig("pub-1", "interstitial-html"), activity))),
                containsString("Incorrect unitID! UnitID is setup for different ad type."));
        // For an unknown unit the backend's own error message reaches the listener.
        assertThat(failureOf(listened(new RewardedAd(new AdConfig("pub-1", "missing"), activity))),
                containsString("Unknown unitID: missing"));
    }

    @Test
    public void interstitialHtmlAdBecomesAWebViewThatShowsAndCloses() throws Exception {
        InterstitialAd ad = listened(new InterstitialAd(new AdConfig("pub-1", "interstitial-html"), activity));
        ad.load(activity);
        calls.await("onAdLoaded");

        RewardedAdActivity shown = show(ad);
        calls.await("onAdShown");
        View close = shown.findViewById(R.id.close_button);
        ViewGroup layout = (ViewGroup) close.getParent();
        // The HTML WebView is found as the sibling just before the close button in the same
        // parent.
        WebView html = (WebView) layout.getChildAt(layout.indexOfChild(close) - 1);
        assertThat(shadowOf(html).getLastLoadDataWithBaseURL().data, containsString("Interstitial ad"));
        // For an HTML interstitial the close button is visible right away.
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(html);
        calls.await("onAdClicked");
        close.performClick();
        calls.await("onAdClosed");
        assertTrue(shown.isFinishing());
    }

    @Test
    public void interstitialFailsWithoutResponseAndForAnotherUnitType() throws Exception {
        InterstitialAd ad = listened(new InterstitialAd(new AdConfig("pub-1", "interstitial-html"), activity));
        // Calling the response handler directly with a null response gives the failure without any
        // network request.
        new AdResponseHandler(ad, ad, "interstitial-html", activity).onSuccess(null);
        assertThat(calls.await("onAdLoadFailed"), containsString("Error receiving a response."));

        // The type check works both ways: an interstitial on a rewarded-video unit fails too.
        assertThat(failureOf(listened(new InterstitialAd(new AdConfig("pub-1", "rewarded-video"), activity))),
                containsString("Incorrect unitID! UnitID is setup for different ad type."));
    }
}
