/*
 * Rewarded video ad that fetches a response, opens RewardedAdActivity to show it, and talks to
 * that activity over the default EventBus. Every subscriber ignores events whose uuid differs from
 * this ad's, so several ads can share the bus. When the activity announces it was created, the ad
 * posts back its response and view, fires view tracking and reports the show. The page's
 * JavaScript calls reportComplete to finish the video and grant the reward.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.AdActivityCreatedEvent;
import dortanex.tech.dsp.presentation.activities.AdClickEvent;
import dortanex.tech.dsp.presentation.activities.AdClosedEvent;
import dortanex.tech.dsp.presentation.activities.AdReadyEvent;
import dortanex.tech.dsp.presentation.activities.CompanionClickEvent;
import dortanex.tech.dsp.presentation.activities.CompanionViewEvent;
import dortanex.tech.dsp.presentation.activities.ReportCompleteEvent;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RewardedAdListener;

public class RewardedAd extends BaseAd implements RewardedAdListener {

    public RewardedAd(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);

        var bus = EventBus.getDefault();
        // Skips registration if this ad is already registered, because EventBus throws when the
        // same subscriber registers twice.
        if (bus.isRegistered(this)) return;

        bus.register(this);
        Log.i("dortanex-dsp", "Create new rewarded ad");
    }

    @Override
    public void fetchAd(Activity activity) {
        var adRequest = createAdRequest(activity, null);
        var request = createRequest(activity, adRequest);
        var adTemplate = getVideoTemplate(activity);
        // The request needs both a view and a video template. A missing one is reported to
        // tracking and to the load-failure callback, and the fetch stops.
        if (view == null) {
            onTrackAdLoadFailed(new ReporterPayload(randomRequestID, ""), new Exception("view == null"));
            onAdLoadFailed(new Exception("view == null"), requestInfo);
            return;
        }
        if (adTemplate == null) {
            onTrackAdLoadFailed(new ReporterPayload(randomRequestID, ""), new Exception("template == null"));
            onAdLoadFailed(new Exception("template == null"), requestInfo);
            return;
        }
        fetchAd(request, new RewardedAdResponseHandler(this, view, activity, adTemplate));
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewarded_ad;
    }

    public AdResponse getAdResponse() {
        return videoAdResponse;
    }

    @Subscribe
    public void onCreatedEvent(AdActivityCreatedEvent event) {
        if (!event.uuid.equals(uuid)) return;
        // The activity gets the response and view through this event, because the intent carries
        // only the uuid.
        EventBus.getDefault().post(new AdReadyEvent(uuid, adConfig, videoAdResponse, view));
        // Tracking is skipped when there is no response, but onAdShown still runs.
        if (videoAdResponse != null) {
            trackView(videoAdResponse.getTrackingUrl());
            onTrackAdShown(new ReporterPayload(videoAdResponse.getAdUnitId(), ""));
        }
        onAdShown();
    }

    @Subscribe
    public void onCloseEvent(AdClosedEvent event) {
        if (!event.uuid.equals(uuid)) return;
        onAdClosed();
    }
    @Override
    @JavascriptInterface
    public void reportComplete() {
        // JavaScript interface methods run off the UI thread, so the completion event is posted
        // from a UI-thread hop.
        onVideoCompleted();
        onUserRewarded();
        activity.get().runOnUiThread(() -> {
            EventBus.getDefault().post(new ReportCompleteEvent(uuid));
        });
    }

    @Subscribe
    public void onTrackCompanionViewEvent(CompanionViewEvent event) {
        if (!event.uuid.equals(uuid)) return;
        trackView(event.url);
    }

    @Subscribe
    public void onTrackCompanionClickEvent(CompanionClickEvent event) {
        if (!event.uuid.equals(uuid)) return;
        trackClick(event.url);
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently, with no callback, when canShowAd is false.
        if (!canShowAd()) return;
        Intent intent = new Intent(activity, RewardedAdActivity.class);
        intent.putExtra("ID", uuid);
        activity.startActivity(intent);
    }
    @Override
    public void onUserRewarded() {
        // The listener is cast to RewardedAdListener, so it must implement that interface. The
        // call is posted to the UI thread.
        if (this.listener != null) {
            activity.get().runOnUiThread(() -> {
                ((RewardedAdListener) this.listener).onUserRewarded();
            });
        }
    }

    @Subscribe
    public void onTrackClickEvent(AdClickEvent event) {
        if (!event.uuid.equals(uuid)) return;
        // The click URL and unit id come from the response carried in the event, not from this
        // ad's stored response.
        trackClick(event.response.getClickTrackingUrl());
        onTrackAdClicked(new ReporterPayload(event.response.getAdUnitId(), ""));
        onAdClicked();
    }
}
