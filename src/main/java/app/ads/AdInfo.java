package app.ads;

/**
 * What is known of a loaded ad: its network, the network's placement and the app's placement.
 */
public class AdInfo {
    private String networkName;
    private String networkPlacement;
    private String placement;
    private String adUnitId;
    private String adFormat;

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }
}
