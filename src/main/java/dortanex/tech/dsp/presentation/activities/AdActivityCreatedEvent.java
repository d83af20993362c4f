/*
 * Posted by RewardedAdActivity once it is created for the ad with this uuid.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdActivityCreatedEvent {
    public final String uuid;

    public AdActivityCreatedEvent(String uuid) {
        this.uuid = uuid;
    }
}
