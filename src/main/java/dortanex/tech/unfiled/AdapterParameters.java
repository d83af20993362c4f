/*
 * What a waterfall hands an adapter for one load or show.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public interface AdapterParameters {
    String getAdUnitId();

    String getThirdPartyAdPlacementId();

    HashMap<String, Object> getServerParameters();

    boolean hasUserConsent();

    boolean isDebugMode();
}
