/*
 * The ids the server gave an ad request, kept for reports about that request.
 */
package dortanex.tech.dsp.unfiled;

public final class RequestInfo {
    public final String requestID;
    public final String drumRequestID;

    public RequestInfo(String requestID, String drumRequestID) {
        this.requestID = requestID;
        this.drumRequestID = drumRequestID;
    }

    public static RequestInfo fromAdResponse(AdResponse response) {
        return new RequestInfo(response.getRequestId(), response.getDrumRequestId());
    }
}
