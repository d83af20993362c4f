/*
 * Gives an interstitial adapter the settings it asks for, taken from the owner's full parameter
 * map according to the adapter class name it was built with. Each getter tests that name with
 * contains, so the first matching branch wins. An unmatched name gives null, or an empty map for
 * server parameters. Values are looked up on every call, so they follow later changes to the
 * owner's map.
 */
package dortanex.tech.core.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

public final class WaterfallInterstitialAdapterParameters implements AdapterParameters {
    final WaterfallInterstitialAdapter owner;
    /**
     * Formatted class name from SdkUtils; it is matched by substring, not by equality.
     */
    final String adapterClassName;

    public WaterfallInterstitialAdapterParameters(@NonNull WaterfallInterstitialAdapter owner, @NonNull String adapterClassName) {
        this.owner = owner;
        this.adapterClassName = adapterClassName;
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        String adUnitId = null;

        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            // A missing key gives null. A stored value that is not a String throws
            // ClassCastException at this cast.
            adUnitId = (String) owner.getAllParams().get("coreInterstitialUnitId");
        } else if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            adUnitId = (String) owner.getAllParams().get("yandexInterstitialUnitID");
        } else if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            adUnitId = (String) owner.getAllParams().get("mintegralInterstitialUnitId");
        } else if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            adUnitId = (String) owner.getAllParams().get("applovinInterstitialUnitID");
        } else if (adapterClassName.contains("dortanex.tech.adapters.appnext.AppnextAdapter")) {
            adUnitId = (String) owner.getAllParams().get("appnextInterstitialUnitID");
        }

        return adUnitId;
    }

    @Nullable
    @Override
    public String getThirdPartyAdPlacementId() {
        String placementId = null;

        // Only these two adapter names have a placement id; every other adapter gets null.
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            placementId = (String) owner.getAllParams().get("mintegralInterstitialPlacementId");
        } else if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            placementId = (String) owner.getAllParams().get("ironSourceInterstitialPlacementID");
        }

        return placementId;
    }

    @NonNull
    @Override
    public HashMap<String, Object> getServerParameters() {
        // Only an adapter whose name contains the dortanex adapter class receives the owner's whole
        // map. All others get a new empty map on each call, so writes to it never reach the owner.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return owner.getAllParams();
        }
        return new HashMap<String, Object>();
    }

    @Override
    public boolean hasUserConsent() {
        return owner.hasUserConsent();
    }

    @Override
    public boolean isDebugMode() {
        return owner.isDebugMode();
    }
}
