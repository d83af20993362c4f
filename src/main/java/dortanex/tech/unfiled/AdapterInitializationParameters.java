/*
 * What a waterfall hands an adapter for its initialization.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public interface AdapterInitializationParameters {
    HashMap<String, String> getMetaData();

    HashMap<String, Object> getServerParameters();

    boolean hasUserConsent();

    boolean isDebugMode();
}
