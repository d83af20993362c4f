/*
 * Gives a banner adapter its settings from the owning WaterfallBannerAdapter, chosen by a
 * substring match on the adapter's formatted class name. Values are read from the owner on each
 * call rather than stored.
 */
package dortanex.tech.core.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;

public final class BannerParameters implements BannerAdapterParameters {
    final WaterfallBannerAdapter owner;
    final String adapterClassName;

    public BannerParameters(@NonNull WaterfallBannerAdapter owner, @NonNull String adapterClassName) {
        this.owner = owner;
        this.adapterClassName = adapterClassName;
    }

    @Nullable
    @Override
    public BannerConfig getBannerConfig() {
        // Null whenever the owner was built without a config.
        return WaterfallBannerAdapter.getConfig(owner);
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        String adUnitId = null;

        // Only one adapter name gets a unit id; for every other adapter the result is null.
        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            adUnitId = (String) owner.getAllParams().get("yandexBannerUnitID");
        }

        return adUnitId;
    }

    @Nullable
    @Override
    public String getThirdPartyAdPlacementId() {
        return null;
    }

    @NonNull
    @Override
    public HashMap<String, Object> getServerParameters() {
        // The full owner map goes only to the dortanex adapter. Any other adapter gets a fresh empty
        // map, so its changes never reach the owner.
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
