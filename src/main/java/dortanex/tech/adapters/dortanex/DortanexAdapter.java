/*
 * The adapter of this SDK's own DSP ads, the one adapter the SDK ships; AdapterManager creates it
 * by class name. initialize takes the app_id server parameter as the publisher id. Each load
 * makes a new InterstitialAd, RewardedAd or BannerAd for the ad unit, kept per waterfall (the
 * listener that loaded it) so placements of one format don't replace each other's ads; show
 * shows the waterfall's ad, and destroy destroys every ad of the format. The ads' events reach
 * the waterfall's listener and the analytic tracker set before the load. In debug mode the
 * parameters the adapter receives are logged.
 */
package dortanex.tech.adapters.dortanex;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import dortanex.tech.dsp.presentation.ads.BannerAd;
import dortanex.tech.dsp.presentation.ads.BaseAd;
import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.RewardedAdListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticPayload;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Each format keeps its own map, so destroying one format leaves the loaded ads of the other two
 * in place.
 */
public final class DortanexAdapter implements UnfiledMediationAdapter {
    /**
     * Used for every log line, and logging happens only when the parameters report debug mode.
     */
    private static final String TAG = "dortanex-adapter";
    /**
     * Keyed by the waterfall listener that asked for the load, so each placement holds at most one
     * ad per format, and placements of one format keep separate ads.
     */
    private final HashMap<UnfiledAdapterListener, AdBridge> interstitials = new HashMap<>();
    private final HashMap<UnfiledAdapterListener, AdBridge> rewardeds = new HashMap<>();
    private final HashMap<UnfiledAdapterListener, AdBridge> banners = new HashMap<>();
    /**
     * Copied into each AdBridge when it is created, so a later setAnalyticTracker call does not
     * reach ads already loaded. load calls it directly, so it must be set before the first load.
     */
    private AnalyticTracker tracker;
    /**
     * Null until an initialize call succeeds. It serves as the initialized flag and goes into
     * every AdConfig built afterwards.
     */
    private String appId;

    @Override
    public String getShortName() {
        // AbstractAdMediator puts this name into its log messages and into the adapter field of
        // each analytics event.
        return "dortanex-core";
    }

    @Override
    public String getAdapterVersion() {
        return "1.6.0";
    }

    @Override
    public boolean isInitialized() {
        // A failed initialize leaves this false, so AbstractAdMediator goes through
        // AdapterManager's initialization again on the next load.
        return appId != null;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        // The server parameter arrives as an Object and is read through toString, so a non-string
        // value is accepted in its text form.
        Object id = parameters.getServerParameters().get("app_id");
        if (parameters.isDebugMode()) {
            Log.d(TAG, "Initialize. app_id: " + id + ". Consent: " + parameters.hasUserConsent() + ". Metadata: " + parameters.getMetaData());
        }
        // For example, a missing key or "" fails with code 10 and leaves any appId from an earlier
        // successful call in place.
        if (id == null || id.toString().isEmpty()) {
            listener.onInitializationFailed(new AdException(10, "Can not initialize core adapter. app_id is empty"));
            return;
        }
        appId = id.toString();
        listener.onInitializationFinished();
    }

    @Override
    public void setAnalyticTracker(AnalyticTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        // adConfig reads appId at this moment, so the ad uses the id from the most recent
        // successful initialize.
        load(interstitials, new InterstitialAd(adConfig(parameters.getAdUnitId()), activity), activity, parameters, listener);
    }

    @Override
    public void showInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        // The lookup uses the listener instance that loaded the ad. Any other listener finds no
        // bridge, and the show fails with code 1.
        show(interstitials.get(listener), activity, listener);
    }

    @Override
    public void destroyInterstitial() {
        // Destroys the interstitials of every waterfall, not only the caller's.
        destroyAll(interstitials);
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        load(rewardeds, new RewardedAd(adConfig(parameters.getAdUnitId()), activity), activity, parameters, listener);
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        show(rewardeds.get(listener), activity, listener);
    }

    @Override
    public void destroyRewarded() {
        destroyAll(rewardeds);
    }

    @Override
    public void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        if (parameters.isDebugMode()) {
            Log.d(TAG, "Banner config: " + parameters.getBannerConfig());
        }
        // Banner parameters name a unit for other networks only; this adapter reads its own key.
        String adUnitId = (String) parameters.getServerParameters().get("coreBannerUnitId");
        load(banners, new BannerAd(adConfig(adUnitId), activity), activity, parameters, listener);
    }

    @Override
    public void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        show(banners.get(listener), activity, listener);
    }

    @Override
    public void destroyBanner() {
        destroyAll(banners);
    }

    private AdConfig adConfig(String adUnitId) {
        return new AdConfig(appId, adUnitId);
    }

    /**
     * A waterfall's earlier ad of the format is destroyed before its new one loads.
     */
    private void load(HashMap<UnfiledAdapterListener, AdBridge> ads, BaseAd ad, Activity activity,
                      AdapterParameters parameters, UnfiledAdapterListener listener) {
        // The unit id logged here comes from getAdUnitId. For banners the unit actually used came
        // from the server parameters.
        if (parameters.isDebugMode()) {
            Log.d(TAG, "Load " + ad.getClass().getSimpleName() + ". Unit: " + parameters.getAdUnitId()
                    + ". Consent: " + parameters.hasUserConsent() + ". Parameters: " + parameters.getServerParameters());
        }
        // The bridge takes the tracker set at this point, and the ad's later events are reported
        // to it.
        AdBridge bridge = new AdBridge(ad, listener, tracker);
        // put returns any ad this listener loaded earlier. That ad is destroyed so it cannot keep
        // raising events into the waterfall.
        AdBridge old = ads.put(listener, bridge);
        if (old != null) {
            old.ad.destroy();
        }
        // The listener is attached before load, so any callback raised during or right after load
        // reaches the bridge.
        ad.setListener(bridge);
        // No response exists yet, so the load-start event carries no request ids.
        bridge.tracker.onTrackLoadStart(new AnalyticPayload(null, null));
        ad.load(activity);
    }

    private void show(AdBridge bridge, Activity activity, UnfiledAdapterListener listener) {
        // The show fails when the ad is not loaded or when this listener loaded nothing. Only the
        // first case has a bridge, and then the tracker is also told, with ids from the last
        // response if there is one.
        if (bridge == null || !bridge.ad.canShowAd()) {
            AdException error = new AdException(1, "Can not show ad. Ad is not loaded");
            if (bridge != null) {
                bridge.tracker.onTrackAdShowFailed(bridge.loadedPayload(), error);
            }
            listener.onAdShowFailed(error);
            return;
        }
        // No state changes here. The ad's shown, closed and clicked events come back through the
        // bridge.
        bridge.ad.showAd(activity);
    }

    private void destroyAll(HashMap<UnfiledAdapterListener, AdBridge> ads) {
        for (AdBridge bridge : ads.values()) {
            bridge.ad.destroy();
        }
        // Clearing after destroying keeps later show calls from finding destroyed ads; they fail
        // with code 1 instead.
        ads.clear();
    }

    /**
     * Passes one ad's events on to the waterfall that loaded it and to the tracker it had then.
     */
    private static final class AdBridge implements RewardedAdListener {
        final BaseAd ad;
        final UnfiledAdapterListener listener;
        final AnalyticTracker tracker;

        AdBridge(BaseAd ad, UnfiledAdapterListener listener, AnalyticTracker tracker) {
            this.ad = ad;
            this.listener = listener;
            this.tracker = tracker;
        }

        /**
         * Unlike loadedPayload, this does not check for a missing response. It is called from the
         * loaded, shown and clicked callbacks.
         */
        private MediationInfo mediationInfo() {
            AdResponse response = ad.getAdResponse();
            return new MediationInfo(response.getPrice(), response.getCurrency(), response.getAdUnitId(), response.getNetworkName());
        }

        /**
         * With no response yet, the payload carries two null ids.
         */
        AnalyticPayload loadedPayload() {
            AdResponse response = ad.getAdResponse();
            return response == null ? new AnalyticPayload(null, null)
                    : new AnalyticPayload(response.getRequestId(), response.getDrumRequestId());
        }

        private static AnalyticPayload payload(ReporterPayload payload) {
            return new AnalyticPayload(payload.requestID, payload.drumRequestID);
        }

        @Override
        public void onTrackAdLoadFailed(ReporterPayload payload, Exception error) {
            // The failure is reported to the tracker as code 2 with only the original message. The
            // request ids travel in the payload, not in the exception.
            tracker.onTrackAdLoadFailed(payload(payload), new AdException(2, error.getMessage()));
        }

        @Override
        public void onTrackAdShown(ReporterPayload payload) {
            tracker.onTrackAdShown(payload(payload));
        }

        @Override
        public void onTrackAdClicked(ReporterPayload payload) {
            tracker.onTrackAdClicked(payload(payload));
        }

        @Override
        public void onAdLoaded() {
            // The tracker records the loaded event before the waterfall listener is told.
            tracker.onTrackAdLoaded(loadedPayload());
            listener.onAdLoaded(mediationInfo());
        }

        /**
         * The request ids go with the error as its external info.
         */
        @Override
        public void onAdLoadFailed(Exception error, RequestInfo requestInfo) {
            // For example, request info with ids r1 and d1 gives {requestID=r1, drumRequestID=d1},
            // and null request info gives an empty map. AbstractAdMediator copies this map so the
            // later adapters report these ids.
            HashMap<String, String> ids = new HashMap<>();
            if (requestInfo != null) {
                ids.put("requestID", requestInfo.requestID);
                ids.put("drumRequestID", requestInfo.drumRequestID);
            }
            // Code 2 marks a load failure here, matching the tracker's load-failed report.
            listener.onAdLoadFailed(new AdException(2, error.getMessage(), ids));
        }

        @Override
        public void onAdShown() {
            listener.onAdShown(mediationInfo());
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            listener.onClicked(mediationInfo());
        }

        @Override
        public void onVideoCompleted() {
            // One bridge class serves all three formats, so this event is passed on only when the
            // waterfall's listener is a rewarded one. Others ignore it.
            if (listener instanceof RewardedAdapterListener) {
                ((RewardedAdapterListener) listener).onVideoCompleted();
            }
        }

        @Override
        public void onUserRewarded() {
            // The reward goes only to rewarded waterfall listeners. Interstitial and banner
            // listeners never receive it.
            if (listener instanceof RewardedAdapterListener) {
                ((RewardedAdapterListener) listener).onUserRewarded();
            }
        }
    }
}
