/*
 * An ad's answer to AdActivityCreatedEvent: the view RewardedAdActivity is to show, with the ad's
 * config and response.
 */
package dortanex.tech.dsp.presentation.activities;

import dortanex.tech.dsp.presentation.ads.AdViewHolder;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;

public final class AdReadyEvent {
    public final String uuid;
    public final AdConfig adConfig;
    public final AdResponse response;
    public final AdViewHolder view;

    public AdReadyEvent(String uuid, AdConfig adConfig, AdResponse response, AdViewHolder view) {
        this.uuid = uuid;
        this.adConfig = adConfig;
        this.response = response;
        this.view = view;
    }
}
