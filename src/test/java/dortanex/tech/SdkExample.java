/*
 * The SDK example (run alone: mvn test -Dtest=SdkExample). It starts the backend stand-in, points
 * the SDK at it, initializes, then loads and shows an interstitial and a rewarded ad on a plain
 * Activity, printing each listener callback. The ad activity is started and closed as a user
 * would; the rewarded video's page reports its end as its script would.
 */
package dortanex.tech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.SdkBackend;
import dortanex.tech.core.CoreManager;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.BaseAd;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.LoadingWebView.class)
public class SdkExample {
    private final Host.Calls calls = new Host.Calls(true);

    private RewardedAdActivity show(Activity activity, int adType, String unit) {
        CoreManager.getInstance().showAd(activity, adType, unit);
        return Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void run() throws Exception {
        SdkBackend backend = SdkBackend.start().pointSdkHere();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager core = CoreManager.getInstance();

        core.initialize("pub-example", calls.of(InitializationListener.class));
        calls.await("onInitialize");

        core.setInterstitialListener(calls.of(InterstitialListener.class));
        core.loadAd(activity, 1, "interstitial-html");
        calls.await("onInterstitialLoad");
        show(activity, 1, "interstitial-html").findViewById(R.id.close_button).performClick();
        calls.await("onInterstitialClosed");

        core.setRewardedListener(calls.of(RewardedListener.class));
        core.loadAd(activity, 3, "rewarded-video");
        calls.await("onRewardedLoad");
        RewardedAdActivity shown = show(activity, 3, "rewarded-video");
        WebView video = shown.findViewById(R.id.ad_web_view);
        ((BaseAd) shadowOf(video).getJavascriptInterface("dortanex")).reportComplete();
        calls.await("onUserRewarded");
        shown.findViewById(R.id.close_button).performClick();
        calls.await("onRewardedClosed");
        System.out.println("backend received " + backend.received("/event").size() + " events");
        backend.stop();
    }
}
