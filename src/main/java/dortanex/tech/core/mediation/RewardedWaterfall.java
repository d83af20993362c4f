/*
 * Adapts the generic ad mediator to rewarded placements: it sends load and show requests to an
 * adapter's rewarded methods and receives the adapter's callbacks as its RewardedAdapterListener.
 * Each callback follows the same pattern: log the event, let the base class update its state where
 * an override exists, then forward to waterfallListener with the current ad payload.
 * waterfallListener is cast to RewardedListener on every forward, so whatever sets it must supply
 * that type or the cast throws ClassCastException.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class RewardedWaterfall extends AbstractAdMediator implements RewardedAdapterListener {

    public RewardedWaterfall(String placementID) {
        super(placementID);
    }

    @Override
    public void markLoaded() {
        Log.i(getLogTag(), selectMessage("onRewardedLoaded", "onWaterfallLoaded"));
        // The base class handles the load before the app is told; with no listener set, the event
        // is only logged.
        super.markLoaded();

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedLoaded(getAdPayload());
        }
    }

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-rewarded";
    }

    @Override
    public void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        // The waterfall itself is passed as the listener, so show callbacks arrive at the
        // overrides below.
        adapter.showRewarded(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void destroyAdapter(UnfiledMediationAdapter adapter) {
        adapter.destroyRewarded();
    }

    @Override
    public String getPlacementType() {
        return "rewarded";
    }

    @Override
    public void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        // Set before loadRewarded so the adapter already holds this waterfall as its tracker when
        // the load begins.
        adapter.setAnalyticTracker(this);
        adapter.loadRewarded(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void onLoadFailed(AdException error) {
        // Tags the error with this class before it is logged, passed to the base class and handed
        // to the listener, so all three see the same origin.
        error.setCaused("RewardedWaterfall");

        String message = selectMessage("onRewardedLoadFail", "onWaterfallLoadFailed");
        Log.i(getLogTag(), message + error.toJSONString());
        super.onLoadFailed(error);

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedLoadFail(getAdPayload(), error);
        }
    }

    @Override
    public AdapterParameters createAdapterParameters(UnfiledMediationAdapter adapter) {
        // Each load or show gets fresh parameters carrying this waterfall and the adapter's
        // formatted class name.
        String adapterClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return new RewardedAdapterParameters(this, adapterClassName);
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), selectMessage("onRewardedClosed", "onAdClosed"));
        super.onAdClosed();

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedClosed(getAdPayload());
        }
    }

    @Override
    public void onAdShowFailed(AdException error) {
        error.setCaused("RewardedWaterfall");

        final String message = selectMessage("onRewardedShowFailed", "onAdShowFailed");
        Log.i(getLogTag(), message + error.toJSONString());
        super.onAdShowFailed(error);

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedShowFailed(getAdPayload(), error);
        }
    }

    @Override
    public void onAdShown(MediationInfo info) {
        // Unlike the other events, the base class is updated before the event is logged.
        super.onAdShown(info);

        Log.i(getLogTag(), selectMessage("onRewardedShown", "onAdShown"));

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedShown(getAdPayload());
        }
    }

    @Override
    public void onUserRewarded() {
        // Reward and video progress events have no base-class step; they are only logged and
        // forwarded.
        Log.i(getLogTag(), selectMessage("onUserRewarded", "onUserRewarded"));

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onUserRewarded(getAdPayload());
        }
    }

    @Override
    public void onVideoCompleted() {
        Log.i(getLogTag(), selectMessage("onRewardedVideoCompleted", "onVideoCompleted"));

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedVideoCompleted(getAdPayload());
        }
    }

    @Override
    public void onVideoStarted() {
        Log.i(getLogTag(), selectMessage("onRewardedVideoStarted", "onVideoStarted"));

        if (waterfallListener != null) {
            RewardedListener listener = (RewardedListener) waterfallListener;
            listener.onRewardedVideoStarted(getAdPayload());
        }
    }
}
