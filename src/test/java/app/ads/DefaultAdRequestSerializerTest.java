/*
 * The ad request's JSON, and the parse of the server's answer.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.DeviceInfo;
import dortanex.tech.dsp.unfiled.GeoInfo;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdRequestSerializerTest {
    /**
     * One serializer covers both directions: toJson for the outgoing request and parseResponse for
     * the HTTP answer.
     */
    private final DefaultAdRequestSerializer serializer = new DefaultAdRequestSerializer();

    /**
     * okhttp's Response.Builder refuses to build without a request, protocol, code and message, so
     * all four are set; the null media type leaves the body untyped.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("https://localhost/api/ad").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, null)).build();
    }

    @Test
    public void requestJsonCarriesItsFieldsAndLeavesAbsentOnesOut() throws Exception {
        // Every optional field is filled here, so each key must appear; the JSON keys differ from
        // the getter names, e.g. getPubId becomes pubID and getSdkInfo becomes sdk_info.
        JSONObject full = serializer.toJson(new AdRequest("pub", "unit", "app.bundle", "ifa-1", "agent", "App", "mac",
                "drum-1", new GeoInfo(1.5, 2.5, 10f), new DeviceInfo("1.6.0", "android", "M | Maker")));
        assertEquals("pub", full.getString("pubID"));
        assertEquals("unit", full.getString("unitID"));
        assertEquals("drum-1", full.getString("drumRequestID"));
        assertEquals(2.5, full.getJSONObject("geo").getDouble("longitude"), 0);
        assertEquals("M | Maker", full.getJSONObject("sdk_info").getString("deviceModel"));

        // Nulls for ifa, the MAC address, the drum id, geo and device info; the four keys checked
        // below must then be missing entirely, not present with a null value.
        JSONObject bare = serializer.toJson(new AdRequest("pub", "unit", "app.bundle", null, "agent", "App", null,
                null, null, null));
        assertFalse(bare.has("drumRequestID"));
        assertFalse(bare.has("geo"));
        assertFalse(bare.has("sdk_info"));
        assertFalse(bare.has("ifa"));
    }

    @Test
    public void responseParsesItsAdOrGivesNullForAnUnreadableBody() {
        // A video answer: adm holds the video URL instead of markup, adType 3 comes back as an
        // int, and price 2.5 as a double.
        AdResponse ad = serializer.parseResponse(response("{\"requestID\":\"r1\",\"unitID\":\"u\",\"adType\":3,"
                + "\"creativeType\":\"video\",\"adm\":\"https://localhost/v.mp4\",\"price\":2.5,\"network\":\"IronSource\"}"));
        assertEquals("r1", ad.getRequestId());
        assertEquals(3, ad.getResponseAdType());
        assertEquals("video", ad.getCreativeType());
        assertEquals(2.5, ad.getPrice(), 0);
        assertEquals("IronSource", ad.getNetworkName());
        // With no error object getError is null; with one, its message comes through unchanged.
        assertNull(ad.getError());
        assertEquals("Unknown unitID: u", serializer.parseResponse(response("{\"error\":{\"message\":\"Unknown unitID: u\"}}"))
                .getError().getMessage());
        // A body that is not JSON gives null instead of throwing, which is why
        // RewardedAdResponseHandler.onSuccess checks the response for null before using it.
        assertNull(serializer.parseResponse(response("Internal error")));
    }
}
