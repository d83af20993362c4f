/*
 * Posted by a rewarded ad once its video has completed; the ad activity then shows its close control.
 */
package dortanex.tech.dsp.presentation.activities;

public final class ReportCompleteEvent {
    public final String uuid;

    public ReportCompleteEvent(String uuid) {
        this.uuid = uuid;
    }
}
