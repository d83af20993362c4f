/*
 * What an adapter tells about a loaded ad: its price and currency, the network's placement id and
 * the name of the network that filled it.
 */
package dortanex.tech.unfiled;

public final class MediationInfo {
    private final double price;
    private final String currency;
    private final String placementID;
    private final String networkName;

    public MediationInfo(double price, String currency, String placementID, String networkName) {
        this.price = price;
        this.currency = currency;
        this.placementID = placementID;
        this.networkName = networkName;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPlacementID() {
        return placementID;
    }

    public String getNetworkName() {
        return networkName;
    }
}
