/*
 * The request ids an ad reports a tracked event with.
 */
package dortanex.tech.dsp.unfiled;

public final class ReporterPayload {
    public final String requestID;
    public final String drumRequestID;

    public ReporterPayload(String requestID, String drumRequestID) {
        this.requestID = requestID;
        this.drumRequestID = drumRequestID;
    }
}
