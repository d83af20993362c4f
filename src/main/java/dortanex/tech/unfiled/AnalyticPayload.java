/*
 * The request ids an analytic event is reported with.
 */
package dortanex.tech.unfiled;

public final class AnalyticPayload {
    public final String requestID;
    public final String drumRequestID;

    public AnalyticPayload(String requestID, String drumRequestID) {
        this.requestID = requestID;
        this.drumRequestID = drumRequestID;
    }
}
