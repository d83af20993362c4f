/*
 * The parse of the versions document and findNetwork's substring match.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * AppConfig.parse takes an okhttp Response, so the body is wrapped in a minimal 200 answer.
     */
    private static AppConfig parse(String body) {
        return AppConfig.parse(new Response.Builder().request(new Request.Builder().url("https://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, null)).build());
    }

    @Test
    public void parseReadsTheAndroidSectionWithDefaultsForMissingKeys() {
        // Only the android section is read: a network's version is stored as latestVersion, and
        // missing minVersion keys become empty strings, the value SdkUtils.isDeprecatedVersion
        // treats as never blocking.
        AppConfig config = parse("{\"android\":{\"version\":\"1.7.0\",\"networks\":[{\"name\":\"mintegral\",\"version\":\"16.8\"}]}}");
        assertNull(config.error);
        assertEquals("1.7.0", config.version);
        assertEquals("", config.minVersion);
        assertEquals("16.8", config.networks.get(0).latestVersion);
        assertEquals("", config.networks.get(0).minVersion);

        // Without an android section version stays null rather than empty, while networks is still
        // an empty list, not null.
        AppConfig other = parse("{\"ios\":{}}");
        assertNull(other.version);
        assertTrue(other.networks.isEmpty());

        // Unreadable JSON does not throw; parse sets error to a message starting with Failed
        // parsing JSON response.
        assertTrue(parse("Internal error").error.startsWith("Failed parsing JSON response"));
    }

    @Test
    public void findNetworkMatchesTheFirstNameInsideTheGivenOne() {
        // The second entry's name occurs in the adapter class's package path, so findNetwork
        // returns that same list object even though the first entry is checked first; a class
        // whose name contains no listed name gives null.
        AppConfig config = parse("{\"android\":{\"networks\":[{\"name\":\"yandex\"},{\"name\":\"mintegral\"}]}}");
        assertSame(config.networks.get(1), config.findNetwork("dortanex.tech.adapters.mintegral.MintegralAdapter"));
        assertNull(config.findNetwork("dortanex.tech.adapters.appnext.AppnextAdapter"));
    }
}
