/*
 * Robolectric tests for AdBannerView, the layout-built banner that chooses AdMob or Facebook
 * Audience Network from its attributes and AdNetworkConfig. It sends every event to one
 * BannerAdListener. Each banner is built from an attribute set on a set-up activity. The shared
 * heard list keeps the events in order, so each test asserts the exact sequence. Loads fail in
 * this environment and show up as one failed event once the main looper runs.
 */
package com.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdNetworkConfig;
import unnamed.BannerAdListener;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final List<String> heard = new ArrayList<>();

    private final BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onAdLoaded() {

            heard.add("loaded");
        }

        @Override
        public void onAdImpression() {

            heard.add("impression");
        }

        @Override
        public void onAdFailed() {

            heard.add("failed");
        }

        @Override
        public void onAdClicked() {

            heard.add("clicked");
        }
    };

    /**
     * selectedNetwork is static and outlives a test, so it goes back to 0 after each one.
     */
    @After
    public void restoreNetwork() {

        AdNetworkConfig.selectedNetwork = 0;
    }

    /**
     * Missing ids are left out of the attribute set, and autoAdLoad is written only when false, so
     * a banner loads by default.
     */
    private AdBannerView banner(String admobId, String facebookId, boolean autoLoad) {

        AttributeSetBuilder attributes = Robolectric.buildAttributeSet();
        if (admobId != null)
            attributes.addAttribute(R.attr.admobAdUnitId, admobId);
        if (facebookId != null)
            attributes.addAttribute(R.attr.facebookAdUnitId, facebookId);
        if (!autoLoad)
            attributes.addAttribute(R.attr.autoAdLoad, "false");
        AdBannerView view = new AdBannerView(activity, attributes.build());
        // The listener is set after construction yet still hears the failure, because the load
        // finishes only when the looper idles.
        view.setAdListener(listener);
        return view;
    }

    private static void idle() {

        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsAtFullWidthAndReportsTheFailure() {

        AdBannerView view = banner("ca-app-pub-1", null, true);
        com.google.android.gms.ads.AdView ad = (com.google.android.gms.ads.AdView) view.getChildAt(0);
        // The AdMob view is the banner's first child and spans its full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
        assertTrue(ad.isLoading());
        idle();
        assertFalse(ad.isLoading());
        assertEquals(List.of("failed"), heard);
    }

    @Test
    public void attributesChooseTheNetwork() {

        // A Facebook id alone gives Facebook; with both ids, 0 gives AdMob and 1 gives Facebook.
        View facebook = banner(null, "123_456", true).getChildAt(0);
        assertTrue(facebook instanceof com.facebook.ads.AdView);
        assertTrue(banner("ca-app-pub-1", "123_456", true).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        AdNetworkConfig.selectedNetwork = 1;
        assertTrue(banner("ca-app-pub-1", "123_456", true).getChildAt(0) instanceof com.facebook.ads.AdView);
        // With auto-load off the view never starts loading, so only the three auto-loading banners
        // report failures.
        com.google.android.gms.ads.AdView idle = (com.google.android.gms.ads.AdView) banner("ca-app-pub-1", null, false).getChildAt(0);
        assertFalse(idle.isLoading());
        idle();
        assertEquals(List.of("failed", "failed", "failed"), heard);
    }

    @Test
    public void eachNetworksEventsAreMapped() {

        com.google.android.gms.ads.AdListener admob =
                ((com.google.android.gms.ads.AdView) banner("ca-app-pub-1", null, false).getChildAt(0)).getAdListener();
        // AdMob's three callbacks must yield four events, so one of them reports two; Facebook's
        // four callbacks map one each.
        admob.onAdLoaded();
        admob.onAdOpened();
        admob.onAdFailedToLoad(3);
        com.facebook.ads.AdView facebookView = (com.facebook.ads.AdView) banner(null, "123_456", false).getChildAt(0);
        com.facebook.ads.AdListener facebook = facebookView.getAdListener();
        facebook.onAdLoaded(facebookView);
        facebook.onLoggingImpression(facebookView);
        facebook.onAdClicked(facebookView);
        facebook.onError(facebookView, com.facebook.ads.AdError.NETWORK_ERROR);
        assertEquals(List.of("loaded", "impression", "clicked", "failed", "loaded", "impression", "clicked", "failed"), heard);
    }

    @Test
    public void detachingDestroysTheAd() {

        AdBannerView view = banner("ca-app-pub-1", null, true);
        // Attaching and then removing the view detaches it; the empty list after idling shows the
        // pending load ended without a report.
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        idle();
        assertTrue(heard.isEmpty());
    }

}
