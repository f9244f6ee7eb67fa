package unnamed;

/**
 * The network that AdBannerView uses when a layout gives ids for both.
 */
public class AdNetworkConfig {

    /**
     * 0 selects AdMob, anything else Facebook Audience Network.
     */
    public static int selectedNetwork = 0;

}
