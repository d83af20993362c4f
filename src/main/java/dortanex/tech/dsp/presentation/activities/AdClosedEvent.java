/*
 * Posted by RewardedAdActivity when the ad with this uuid is closed.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdClosedEvent {
    public final String uuid;

    public AdClosedEvent(String uuid) {
        this.uuid = uuid;
    }
}
