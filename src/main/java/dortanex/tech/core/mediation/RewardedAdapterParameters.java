/*
 * Gives a mediation adapter its rewarded-ad settings, read from a RewardedWaterfall's parameter
 * map. The keys are picked by which adapter class the stored name holds. Each getter tests the
 * name with contains, so any name that embeds a listed class string matches, and the first match
 * in order wins. An adapter that matches nothing gets null ids and an empty server map.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

public final class RewardedAdapterParameters implements AdapterParameters {
    final String adapterClassName;
    final RewardedWaterfall owner;

    public RewardedAdapterParameters(RewardedWaterfall owner, String adapterClassName) {
        this.owner = owner;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            // The value is cast to String, so a missing key returns null and a non-String value
            // throws ClassCastException. For a name holding the Mintegral adapter class, this
            // reads "mintegralRewardedUnitId".
            return (String) owner.getAllParams().get("coreRewardedUnitId");
        } else if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) owner.getAllParams().get("yandexRewardedUnitID");
        } else if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) owner.getAllParams().get("mintegralRewardedUnitId");
        } else if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            return (String) owner.getAllParams().get("applovinRewardedUnitID");
        } else {
            if (adapterClassName.contains("dortanex.tech.adapters.appnext.AppnextAdapter")) {
                return (String) owner.getAllParams().get("appnextRewardedUnitID");
            }
            return null;
        }
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // Only Mintegral and IronSource have a placement key, and every other adapter gets null.
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) owner.getAllParams().get("mintegralRewardedPlacementId");
        }
        if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            return (String) owner.getAllParams().get("ironSourceRewardedPlacementID");
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // Only the Dortanex adapter receives the waterfall's full map, and other adapters get a new
        // empty map on each call.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return owner.getAllParams();
        }
        return new HashMap<>();
    }

    @Override
    public boolean hasUserConsent() {
        // The consent answer is taken from the waterfall's consent state.
        return owner.hasUserConsent();
    }

    @Override
    public boolean isDebugMode() {
        // The debug flag is taken from the waterfall's debug mode state.
        return owner.isDebugMode();
    }
}
