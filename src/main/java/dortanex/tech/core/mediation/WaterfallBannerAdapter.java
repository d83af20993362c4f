/*
 * Connects a banner ad unit to a waterfall of mediation adapters. The base mediator calls
 * loadWithAdapter or showWithAdapter for each adapter. Each call gives the adapter a new
 * BannerParameters built from this object and registers this object as the adapter's callback.
 * Adapter results come back through the BannerAdapterListener methods: each logs the event, lets
 * the base class handle it where it overrides it, and then passes it to the listener. The listener
 * is cast to BannerWaterfallListener whenever an event is forwarded, so any other kind fails with
 * a ClassCastException.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.BannerWaterfallListener;
import dortanex.tech.core.WaterfallListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class WaterfallBannerAdapter extends AbstractAdMediator implements BannerAdapterListener {

    /**
     * May be null. It is never read here; BannerParameters fetches it through getConfig and hands
     * it to adapters as it is.
     */
    private final BannerConfig config;

    /**
     * When null, events are still logged and passed to the base class, but nobody outside is
     * notified.
     */
    private WaterfallListener listener;

    public WaterfallBannerAdapter(@NonNull String adUnitId, @Nullable BannerConfig config) {
        super(adUnitId);

        this.config = config;
    }

    /**
     * Static accessor so BannerParameters can read the private config of its owner.
     */
    public static BannerConfig getConfig(WaterfallBannerAdapter owner) {
        return owner.config;
    }

    @NonNull
    @Override
    public String getPlacementType() {
        return "banner";
    }

    public void setListener(@Nullable WaterfallListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(AdListener listener) {
        // A null listener passes the cast and clears the field; an AdListener that is not a
        // WaterfallListener throws ClassCastException here.
        setListener((WaterfallListener) listener);
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "dortanex-waterfall-banner";
    }

    @Override
    public void loadWithAdapter(@NonNull Activity activity, @NonNull UnfiledMediationAdapter adapter) {
        BannerAdapterParameters parameters = createAdapterParameters(adapter);

        // The tracker is set before loadBanner, so the adapter already has it when loading starts.
        adapter.setAnalyticTracker(this);
        adapter.loadBanner(activity, parameters, this);
    }

    @Override
    public void showWithAdapter(@NonNull Activity activity, @NonNull UnfiledMediationAdapter adapter) {
        // Show builds its own parameters object rather than reusing the one from load. Parameters
        // read the owner's values on each call, so the result is the same.
        adapter.showBanner(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void destroyAdapter(@NonNull UnfiledMediationAdapter adapter) {
        adapter.destroyBanner();
    }

    @NonNull
    @Override
    public BannerAdapterParameters createAdapterParameters(@NonNull UnfiledMediationAdapter adapter) {
        final String adapterClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return new BannerParameters(this, adapterClassName);
    }

    @Override
    public void markLoaded() {
        // Logged before the base class runs, so the log line comes first even if the base handling
        // fails.
        Log.i(getLogTag(), selectMessage("onBannerLoaded", "onWaterfallLoaded"));

        // Base state is updated before the listener hears of the load, so the listener sees the
        // mediator already marked loaded.
        super.markLoaded();

        if (listener != null) {
            ((BannerWaterfallListener) listener).onLoaded(getAdPayload());
        }
    }

    @Override
    public void onLoadFailed(@NonNull AdException exception) {
        // The cause is set before logging and forwarding, so both the JSON text and the listener
        // carry the "BannerWaterfall" tag.
        exception.setCaused("BannerWaterfall");
        Log.i(getLogTag(), selectMessage("onBannerLoadFail", "onWaterfallLoadFailed") + exception.toJSONString());

        super.onLoadFailed(exception);

        if (listener != null) {
            ((BannerWaterfallListener) listener).onLoadFailed(getAdPayload(), exception);
        }
    }

    @Override
    public void onAdShown(@NonNull MediationInfo info) {
        // Here the base class runs before the log line, unlike the load and failure handlers.
        super.onAdShown(info);

        Log.i(getLogTag(), selectMessage("onBannerShown", "onAdShown"));

        if (listener != null) {
            ((BannerWaterfallListener) listener).onShown(getAdPayload());
        }
    }

    @Override
    public void onAdShowFailed(@NonNull AdException exception) {
        exception.setCaused("BannerWaterfall");
        Log.i(getLogTag(), selectMessage("onBannerShowFailed", "onAdShowFailed") + exception.toJSONString());

        super.onAdShowFailed(exception);

        if (listener != null) {
            ((BannerWaterfallListener) listener).onShowFailed(getAdPayload(), exception);
        }
    }

    @Override
    public void onImpression(@NonNull MediationInfo info) {
        // Reported to the listener through onShown, the same callback onAdShown uses. Unlike the
        // other handlers, it does not call the base class.
        Log.i(getLogTag(), selectMessage("onBannerShown", "onImpression"));

        if (listener != null) {
            ((BannerWaterfallListener) listener).onShown(getAdPayload());
        }
    }
}
