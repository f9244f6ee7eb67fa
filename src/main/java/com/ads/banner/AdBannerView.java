/*
 * Picks an AdMob or a Facebook banner from the unit ids given as XML attributes. It adds the
 * chosen adapter's view as its full-width child and can start loading at once. Listeners are
 * forwarded to that adapter, and the adapter is destroyed when this view leaves its window.
 */
package com.ads.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.AdNetworkConfig;
import unnamed.BannerAdListener;
import unnamed.BannerAdapter;
import unnamed.R;

public class AdBannerView extends FrameLayout {

    /**
     * Every branch of initFromAttributes assigns this, so it is set once either constructor
     * returns.
     */
    private BannerAdapter adapter;

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    public void initFromAttributes(Context context, AttributeSet attrs) {
        // Reads the three custom attributes and recycles the array before any adapter work.
        // autoAdLoad defaults to true when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView, 0, 0);
        String admobAdUnitId = typedArray.getString(R.styleable.AdBannerView_admobAdUnitId);
        String facebookAdUnitId = typedArray.getString(R.styleable.AdBannerView_facebookAdUnitId);
        boolean autoLoad = typedArray.getBoolean(R.styleable.AdBannerView_autoAdLoad, true);
        typedArray.recycle();

        // TextUtils.isEmpty counts null as empty, so without an AdMob id the Facebook adapter is
        // used even if its id is missing too. Only when both ids are present does the shared
        // setting decide.
        if (TextUtils.isEmpty(admobAdUnitId)) {
            adapter = new FacebookBannerAdapter(context, facebookAdUnitId);
        } else if (TextUtils.isEmpty(facebookAdUnitId)) {
            adapter = new AdMobBannerAdapter(context, admobAdUnitId);
        } else {
            // 0 selects AdMob, anything else Facebook
            adapter = (AdNetworkConfig.selectedNetwork == 0)
                    ? new AdMobBannerAdapter(context, admobAdUnitId)
                    : new FacebookBannerAdapter(context, facebookAdUnitId);
        }

        // Width matches the parent and height wraps the ad, so the banner's own height sets this
        // layout's height.
        this.addView(adapter.adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // With autoAdLoad false, nothing in this class requests an ad.
        if (autoLoad) {
            adapter.loadAd();
        }
    }

    /**
     * Forwards to the adapter as is. Passing null makes either adapter clear its network listener.
     */
    public void setAdListener(BannerAdListener listener) {
        if (adapter != null) {
            adapter.setAdListener(listener);
        }
    }

    /**
     * Releases the network view through the adapter once this view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
