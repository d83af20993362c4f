/*
 * Runs the interstitial side of the waterfall. The base mediator calls loadWithAdapter or
 * showWithAdapter for each adapter, and each call passes a new
 * WaterfallInterstitialAdapterParameters with this object as the callback. Adapter events arrive
 * through the InterstitialAdapterListener methods: each logs the event, updates the base class,
 * then forwards it to the inherited waterfallListener cast to InterstitialListener. Unlike the
 * banner mediator, it keeps no listener or config of its own and does not tag exceptions before
 * logging.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class WaterfallInterstitialAdapter extends AbstractAdMediator implements InterstitialAdapterListener {

    public WaterfallInterstitialAdapter(@NonNull String adUnitId) {
        super(adUnitId);
    }

    @NonNull
    @Override
    public String getPlacementType() {
        return "interstitial";
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "dortanex-waterfall-interstitial";
    }

    @Override
    public void loadWithAdapter(@NonNull Activity activity, @NonNull UnfiledMediationAdapter adapter) {
        // The tracker is set before loadInterstitial, so the adapter has it as soon as loading
        // starts.
        adapter.setAnalyticTracker(this);
        adapter.loadInterstitial(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void showWithAdapter(@NonNull Activity activity, @NonNull UnfiledMediationAdapter adapter) {
        // A new parameters object is built for show; it reads the owner's current values.
        adapter.showInterstitial(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void destroyAdapter(@NonNull UnfiledMediationAdapter adapter) {
        adapter.destroyInterstitial();
    }

    @NonNull
    @Override
    public AdapterParameters createAdapterParameters(@NonNull UnfiledMediationAdapter adapter) {
        // The formatted name decides which keys the parameters object looks up.
        final String adapterClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return new WaterfallInterstitialAdapterParameters(this, adapterClassName);
    }

    @Override
    public void markLoaded() {
        Log.i(getLogTag(), selectMessage("onInterstitialLoaded", "onWaterfallLoaded"));

        // Base handling runs before the listener is told, so the listener sees the mediator
        // already marked loaded.
        super.markLoaded();

        // waterfallListener is inherited. When null, only logging and base handling happen; a
        // listener that is not an InterstitialListener throws ClassCastException.
        if (waterfallListener != null) {
            ((InterstitialListener) waterfallListener).onInterstitialLoaded(getAdPayload());
        }
    }

    @Override
    public void onLoadFailed(@NonNull AdException exception) {
        Log.i(getLogTag(), selectMessage("onInterstitialLoadFail", "onWaterfallLoadFailed") + exception.toJSONString());

        super.onLoadFailed(exception);

        if (waterfallListener != null) {
            ((InterstitialListener) waterfallListener).onInterstitialLoadFail(getAdPayload(), exception);
        }
    }

    @Override
    public void onAdShown(@NonNull MediationInfo info) {
        // The base class runs before the log line here, the reverse of the load and failure
        // handlers.
        super.onAdShown(info);

        Log.i(getLogTag(), selectMessage("onInterstitialShown", "onAdShown"));

        if (waterfallListener != null) {
            ((InterstitialListener) waterfallListener).onInterstitialShown(getAdPayload());
        }
    }

    @Override
    public void onAdShowFailed(@NonNull AdException exception) {
        Log.i(getLogTag(), selectMessage("onInterstitialShowFailed", "onAdShowFailed") + exception.toJSONString());

        super.onAdShowFailed(exception);

        if (waterfallListener != null) {
            ((InterstitialListener) waterfallListener).onInterstitialShowFailed(getAdPayload(), exception);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), selectMessage("onInterstitialAdClosed", "onAdClosed"));

        // The base class handles the close before the listener receives onInterstitialClosed.
        super.onAdClosed();

        if (waterfallListener != null) {
            ((InterstitialListener) waterfallListener).onInterstitialClosed(getAdPayload());
        }
    }
}
