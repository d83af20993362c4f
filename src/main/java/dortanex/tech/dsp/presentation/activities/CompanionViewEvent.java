/*
 * A view of a companion of the ad with this uuid, to be tracked at url.
 */
package dortanex.tech.dsp.presentation.activities;

public final class CompanionViewEvent {
    public final String uuid;
    public final String url;

    public CompanionViewEvent(String uuid, String url) {
        this.uuid = uuid;
        this.url = url;
    }
}
