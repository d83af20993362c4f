/*
 * Receives the result of an HTTP call made for a mediator and records it as an analytic event
 * under the mediator's request id. In every case it then calls markLoaded on that mediator.
 */
package dortanex.tech.core.mediation;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AnalyticPayload;

public final class WaterfallRequestCallback implements Callback {

    final AbstractAdMediator mediator;

    public WaterfallRequestCallback(@NonNull AbstractAdMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure is recorded with error code 2 and the IOException message.
        mediator.trackEvent("ad_request_failed", new AnalyticPayload(mediator.getRequestId(), ""), new AdException(2, e.getMessage()).toJSONString());
        mediator.markLoaded();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Only status 200 counts as registered. Any other status, including other 2xx codes, is
        // recorded as failed with the response message.
        if (response.code() == 200) {
            mediator.trackEvent("ad_request_registered", new AnalyticPayload(mediator.getRequestId(), ""), "");
        } else {
            mediator.trackEvent("ad_request_failed", new AnalyticPayload(mediator.getRequestId(), ""), new AdException(2, response.message()).toJSONString());
        }
        mediator.markLoaded();
    }
}
