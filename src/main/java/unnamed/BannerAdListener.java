/*
 * The callbacks each network's adapter maps its own ad events onto.
 */
package unnamed;

/**
 * A banner's events, the same whichever network serves it.
 */
public interface BannerAdListener {

    void onAdLoaded();

    void onAdImpression();

    void onAdFailed();

    void onAdClicked();
}
