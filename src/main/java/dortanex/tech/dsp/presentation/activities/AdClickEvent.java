/*
 * Posted by RewardedAdActivity when the ad with this uuid is tapped, with the response it shows.
 */
package dortanex.tech.dsp.presentation.activities;

import dortanex.tech.dsp.unfiled.AdResponse;

public final class AdClickEvent {
    public final String uuid;
    public final AdResponse response;

    public AdClickEvent(String uuid, AdResponse response) {
        this.uuid = uuid;
        this.response = response;
    }
}
