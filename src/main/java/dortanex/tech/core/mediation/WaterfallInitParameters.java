/*
 * Supplies initialization settings to one adapter on behalf of a mediator, reading them from that
 * mediator at call time instead of copying them when constructed.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class WaterfallInitParameters implements AdapterInitializationParameters {
    final AbstractAdMediator waterfall;
    final UnfiledMediationAdapter adapter;

    public WaterfallInitParameters(AbstractAdMediator waterfall, UnfiledMediationAdapter adapter) {
        this.waterfall = waterfall;
        this.adapter = adapter;
    }


    @Override
    public HashMap<String, String> getMetaData() {
        // Reads the mediator's metadata on every call, so changes made after construction are
        // seen.
        return AbstractAdMediator.getMetaData(waterfall);
    }


    @Override
    public HashMap<String, Object> getServerParameters() {
        HashMap<String, ?> allParams = waterfall.getAllParams();
        // Only three adapters get keys; any other adapter receives an empty map. A key missing
        // from the mediator's params is still put, with a null value.
        HashMap<String, Object> out = new HashMap<>();

        // Maps the waterfall's network keys to the keys the adapter expects
        String name = SdkUtils.getFormattedClassName(adapter.getClass());
        // Matched by substring of the formatted class name: a name containing the DortanexAdapter
        // path gets publisherID as app_id, and Mintegral gets both app_id and api_key.
        if (name.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            out.put("app_id", allParams.get("publisherID"));
        } else if (name.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            out.put("app_id", allParams.get("ironSourceAppID"));
        } else if (name.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            out.put("app_id", allParams.get("mintegralAppID"));
            out.put("api_key", allParams.get("mintegralApiKey"));
        }

        return out;
    }


    @Override
    public boolean hasUserConsent() {
        return AbstractAdMediator.getUserConsent(waterfall);
    }


    @Override
    public boolean isDebugMode() {
        return AbstractAdMediator.getDebugMode(waterfall);
    }
}
