/*
 * What a listener callback learns about the placement that raised it.
 */
package dortanex.tech.core;

public final class AdPayload {
    private final String placementName;

    public AdPayload(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
