/*
 * The events a DSP ad reports: the tracked load failure, view and click with their request ids,
 * then the load, show, close, click and video completion.
 */
package dortanex.tech.dsp.unfiled;

public interface BaseAdListener {
    void onTrackAdLoadFailed(ReporterPayload payload, Exception error);

    void onTrackAdShown(ReporterPayload payload);

    void onTrackAdClicked(ReporterPayload payload);

    void onAdLoaded();

    void onAdLoadFailed(Exception error, RequestInfo requestInfo);

    void onAdShown();

    void onAdClosed();

    void onAdClicked();

    void onVideoCompleted();
}
