/*
 * The base class for one banner per network, used through createView, setAdListener, loadAd and
 * destroy.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Wraps one network's banner view. adView is built once, by the subclass, when the adapter is.
 */
public abstract class BannerAdapter<V extends View> {

    public final V adView;

    protected BannerAdapter(Context context, String adUnitId) {

        // createView runs inside this constructor, before subclass fields are set, so it may use
        // only its arguments.
        adView = createView(context, adUnitId);
    }

    protected abstract V createView(Context context, String adUnitId);

    public abstract void setAdListener(BannerAdListener listener);

    public abstract void loadAd();

    public abstract void destroy();

}
