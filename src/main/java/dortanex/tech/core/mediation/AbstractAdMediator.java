/*
 * Runs one ad placement through a waterfall of mediation adapters held by the AdapterManager
 * singleton, trying them in order from index 0. load resets state, builds a context-bound
 * EventsService, keeps the activity weakly and asks the active adapter to load, first initializing
 * it through AdapterManager if needed. Adapter callbacks arrive through UnfiledAdapterListener: a
 * load failure moves to the next index and retries with the stored activity until the last adapter
 * fails, while a successful load marks the placement LOADED either at once or through a request
 * registered with the analytic service. Show works only in LOADED and moves to SHOWING, and
 * closing, destroying or most show failures return to index 0 and NOT_LOADED. Subclasses supply
 * the format-specific load, show, destroy and parameter calls.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.EventsService;
import dortanex.tech.analytics.ISAnalyticService;
import dortanex.tech.core.AdListener;
import dortanex.tech.core.AdPayload;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticPayload;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public abstract class AbstractAdMediator implements AnalyticTracker, UnfiledAdapterListener {
    /**
     * One analytic service per placement; its placement name is set once in the constructor, and
     * resetState clears it on every reset.
     */
    private final ISAnalyticService analyticService = new ISAnalyticService();
    /**
     * Held weakly so the placement does not keep an activity alive; retries read it back, and
     * get() may then yield null.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Replaced on every fresh load by initEventsService; this default instance only serves events
     * tracked before the first load.
     */
    private EventsService eventsService = new EventsService();
    private final String placementName;
    /**
     * Read when the events service is built and merged over requestParams in getAllParams.
     */
    private HashMap<String, String> configParams = new HashMap<>();
    /**
     * Takes the exception's external info (the request ids) when the dortanex adapter fails to
     * load, so the adapters after it report them; swapped for a new empty map on every reset.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * The metadata set before each load; only getMetaData returns it.
     */
    private HashMap<String, String> metaData = new HashMap<>();
    private boolean userConsent = false;
    private boolean debugMode = false;
    /**
     * Position of the active adapter in AdapterManager's waterfall, raised by one per failed load
     * and set back to 0 on reset.
     */
    private int waterfallIndex = 0;
    private LoadState loadState = LoadState.NOT_LOADED;
    protected AdListener waterfallListener;

    public AbstractAdMediator(String placementName) {
        this.placementName = placementName;
        this.analyticService.setPlacementName(this.placementName);
    }

    // Static accessors to the private state of a placement.
    public static boolean getUserConsent(AbstractAdMediator placement) {
        return placement.userConsent;
    }

    public static HashMap<String, String> getMetaData(AbstractAdMediator placement) {
        return placement.metaData;
    }

    public static boolean getDebugMode(AbstractAdMediator placement) {
        return placement.debugMode;
    }

    public abstract String getLogTag();

    public void markLoaded() {
        setLoadState(LoadState.LOADED);
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public boolean canShow() {
        switch (loadState) {
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    public boolean isLoading() {
        return loadState == LoadState.LOADING;
    }

    public abstract String getPlacementType();

    public abstract void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void destroyAdapter(UnfiledMediationAdapter adapter);

    public abstract AdapterParameters createAdapterParameters(UnfiledMediationAdapter adapter);

    /**
     * Looks the key up in a fresh merged copy each call; null when neither map holds it.
     */
    public String getDrumRequestId() {
        HashMap<String, Object> params = getAllParams();
        return (String) params.get("drumRequestID");
    }

    public String getRequestId() {
        HashMap<String, Object> params = getAllParams();
        return (String) params.get("requestID");
    }

    /**
     * Example: message "Load failed", root "x" and adapter short name "A" give "Load failed. Root:
     * x. Adapter: A"; with no active adapter the text "null" is used.
     */
    public String buildLogMessage(String message, String root) {
        UnfiledMediationAdapter adapter = getActiveAdapter();
        String adapterName = adapter == null ? "null" : adapter.getShortName();
        return message + ". Root: " + root + ". Adapter: " + adapterName;
    }

    public AdapterInitializationParameters createInitParameters(final UnfiledMediationAdapter activeAdapter) {
        return new WaterfallInitParameters(this, activeAdapter);
    }

    /**
     * When already LOADED, the loaded ad is kept and the state is re-set to LOADED. Otherwise
     * resetState runs first so the waterfall restarts at index 0. The events service reads
     * configParams, so setConfigParams must come before load. The activity is stored before loadAd
     * so later retries can reach it. LOADING is set before loadAd, so a failure reported
     * synchronously from loadAd can still move the state on.
     */
    public void load(Activity activity) {
        if (loadState == LoadState.LOADED) {
            markLoaded();
        } else {
            resetState();
            initEventsService(activity);
            setActivity(activity);
            setLoadState(LoadState.LOADING);
            loadAd(activity);
        }
    }

    /**
     * Events are dropped when no adapter is active. For the dortanex adapter the ids come from the
     * adapter's payload, otherwise from the merged params, and only those two ids are passed on.
     */
    public void trackEvent(String eventName, AnalyticPayload payload, String errorExtra) {
        UnfiledMediationAdapter adapter = getActiveAdapter();
        if (adapter == null) {
            return;
        }

        String adapterName = adapter.getShortName();

        String requestID = isDortanexAdapter() ? payload.requestID : getRequestId();
        String drumRequestID = isDortanexAdapter() ? payload.drumRequestID : getDrumRequestId();

        AnalyticPayload newPayload = new AnalyticPayload(requestID, drumRequestID);

        this.eventsService.makeEvent(eventName, newPayload, errorExtra, adapterName);
    }

    public void setConfigParams(HashMap<String, String> configParams) {
        this.configParams = configParams;
    }

    public void setListener(AdListener waterfallListener) {
        this.waterfallListener = waterfallListener;
    }

    public void onLoadFailed(AdException ex) {
        resetState();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * True in NOT_LOADED and LOADED, false for every other state such as LOADING or SHOWING.
     */
    public boolean canLoad() {
        switch (loadState) {
            case NOT_LOADED:
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a new map each call; configParams go in after requestParams, so on a shared key such
     * as "requestID" the config value wins.
     */
    public HashMap<String, Object> getAllParams() {
        HashMap<String, Object> allParams = new HashMap<>();
        allParams.putAll(requestParams);
        allParams.putAll(configParams);
        return allParams;
    }

    public boolean hasUserConsent() {
        return userConsent;
    }

    /**
     * With no adapter at the current index, the index and waterfall size are logged instead;
     * either way the placement resets.
     */
    public void destroy() {
        UnfiledMediationAdapter activeAdapter = getActiveAdapter();
        if (activeAdapter == null) {
            String error = "Can not destroy ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" +
                    AdapterManager
                            .getInstance()
                            .getAdapters()
                            .size();
            Log.e(getLogTag(), error);
        } else {
            destroyAdapter(activeAdapter);
        }
        resetState();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setMetaData(HashMap<String, String> metaData) {
        this.metaData = metaData;
    }

    public UnfiledMediationAdapter getActiveAdapter() {
        AdapterManager adapterManager = AdapterManager.getInstance();
        return adapterManager.getAdapter(waterfallIndex);
    }

    /**
     * Without an adapter the state resets and the failure goes to onAdShowFailed, which resets
     * again since the state is then NOT_LOADED. When the state is not LOADED, the call does
     * nothing and reports no failure.
     */
    public void show(Activity activity) {
        UnfiledMediationAdapter adapter = getActiveAdapter();

        if (adapter == null) {
            resetState();
            String error = "Can not show ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" +
                    AdapterManager
                            .getInstance()
                            .getAdapters()
                            .size();
            onAdShowFailed(new AdException(1, error));

        } else {
            if (canShow()) {
                // SHOWING is set before the adapter call, so onAdShowFailed ignores any failure
                // reported during the show.
                setLoadState(LoadState.SHOWING);
                showWithAdapter(activity, adapter);
            }
        }
    }

    @Override
    public void onAdLoaded(MediationInfo mediationInfo) {
        handleMediationInfo(mediationInfo);
    }


    @Override
    public void onAdLoadFailed(AdException ex) {
        // Checked before the index moves, so it refers to the adapter that failed.
        if (isDortanexAdapter()) {
            HashMap<String, String> externalInfo = ex.getExternalInfo();
            setRequestParams(new HashMap<>(externalInfo));

            analyticService.setRequestID(getRequestId());
        }

        // Example: with a waterfall of 3, a failure at index 1 loads index 2, and a failure at
        // index 2 resets to index 0 and NOT_LOADED.
        if (isLastWaterfallIndex(waterfallIndex)) {
            onLoadFailed(ex);
        } else {
            advanceWaterfall();
            loadWithActivity();
        }
    }

    private void advanceWaterfall() {
        setWaterfallIndex(waterfallIndex + 1);
    }

    /**
     * Failures arriving while SHOWING are ignored; in any other state the placement resets.
     */
    @Override
    public void onAdShowFailed(AdException ex) {
        switch (loadState) {
            case SHOWING:
                return;
            default:
                resetState();
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // Sets SHOWING even when the show did not start through show.
        setLoadState(LoadState.SHOWING);
        analyticService.trackView();
    }

    @Override
    public void onAdClosed() {
        resetState();
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        analyticService.trackClick();
    }

    @Override
    public void onTrackLoadStart(AnalyticPayload payload) {
        trackEvent("ad_start_load", payload, "");
    }

    @Override
    public void onTrackAdLoaded(AnalyticPayload payload) {
        trackEvent("ad_loaded", payload, "");
    }

    @Override
    public void onTrackAdLoadFailed(AnalyticPayload payload, AdException ex) {
        trackEvent("ad_load_failed", payload, ex.toJSONString());
    }

    @Override
    public void onTrackAdShown(AnalyticPayload payload) {
        trackEvent("ad_shown", payload, "");
    }

    @Override
    public void onTrackAdClicked(AnalyticPayload payload) {
        trackEvent("ad_clicked", payload, "");
    }

    @Override
    public void onTrackAdShowFailed(AnalyticPayload payload, AdException ex) {
        trackEvent("ad_show_failed", payload, ex.toJSONString());
    }


    /**
     * activityRef is null only if setActivity never ran; this is handled as another load failure,
     * which moves further down the waterfall.
     */
    private void loadWithActivity() {
        if (activityRef == null) {
            String error = "Can not load ad from active adapter. activity == null";

            Log.e(getLogTag(), error);
            onAdLoadFailed(new AdException(1, error));
            return;
        }
        // The weak reference may already be cleared, so the adapter can receive a null activity
        // here.
        Activity activity = activityRef.get();
        loadAd(activity);
    }

    private void setWaterfallIndex(int waterfallIndex) {
        this.waterfallIndex = waterfallIndex;
    }

    /**
     * An initialized adapter loads at once; otherwise AdapterManager initializes the adapter at
     * the current index, and WaterfallInitCallback is handed this placement, the activity and the
     * adapter.
     */
    private void loadAd(Activity activity) {
        UnfiledMediationAdapter adapter = getActiveAdapter();
        if (adapter == null) {
            String error = "Can not load ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex
                    + ". waterfallSize ==" +
                    AdapterManager
                            .getInstance()
                            .getAdapters()
                            .size();
            onAdLoadFailed(new AdException(1, error));
            return;
        }

        if (adapter.isInitialized()) {
            loadWithAdapter(activity, adapter);
        } else {
            AdapterInitializationParameters initParams = createInitParameters(adapter);

            AdapterManager
                    .getInstance()
                    .initAdapter(
                            activity,
                            initParams,
                            waterfallIndex,
                            new WaterfallInitCallback(this, activity, adapter)
                    );
        }
    }

    private void setRequestParams(HashMap<String, Object> requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * Matches the formatted runtime class name of the active adapter against one fixed name; false
     * when no adapter is active.
     */
    private boolean isDortanexAdapter() {
        UnfiledMediationAdapter adapter = getActiveAdapter();
        if (adapter == null) {
            return false;
        }

        String formattedClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return Objects.equals(formattedClassName, "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    /**
     * True when the index is size minus one or past it, for example index 2 in a waterfall of 3,
     * or index 0 in an empty waterfall, so a waterfall without adapters fails instead of retrying.
     */
    private boolean isLastWaterfallIndex(int waterfallIndex) {
        int waterfallSize = AdapterManager
                .getInstance()
                .getAdapters()
                .size();
        return waterfallIndex >= waterfallSize - 1;
    }

    private void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    /**
     * Missing "publisherID" or "CABINET" keys pass null to the service.
     */
    private void initEventsService(Context context) {
        this.eventsService = new EventsService(context);

        this.eventsService.setPublisherID(this.configParams.get("publisherID"));
        this.eventsService.setPlacementName(this.placementName);
        this.eventsService.setCabinetName(this.configParams.get("CABINET"));
        this.eventsService.setAdFormat(getPlacementType());
    }

    /**
     * Leaves userConsent, debugMode, metaData, configParams and activityRef untouched.
     */
    private void resetState() {
        setWaterfallIndex(0);
        setLoadState(LoadState.NOT_LOADED);
        setRequestParams(new HashMap<>());

        analyticService.reset();
    }

    private void handleMediationInfo(MediationInfo mediationInfo) {
        analyticService.setMediationInfo(mediationInfo);

        // When the network name contains the fixed marker, LOADED is not set here; completion is
        // left to the WaterfallRequestCallback registered with the analytic service.
        boolean isISMediation = mediationInfo
                .getNetworkName()
                .contains("IronSource");
        if (isISMediation) {
            analyticService.registerRequest(new WaterfallRequestCallback(this));
        } else {
            markLoaded();
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Picks the name a log line shows for an event: the listener callback by default, the
     * waterfall's own event name when debug mode is on.
     */
    protected String selectMessage(String listenerEvent, String waterfallEvent) {
        return debugMode ? waterfallEvent : listenerEvent;
    }

    /**
     * Builds a new payload on every call, carrying only the placement name.
     */
    public AdPayload getAdPayload() {
        return new AdPayload(placementName);
    }
}
