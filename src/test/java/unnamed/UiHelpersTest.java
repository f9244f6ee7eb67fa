/*
 * Exercises ThemeUtils, TypefaceCache and ScreenStateLinearLayout inside a plain Robolectric
 * Activity. It covers theme colour and attribute lookups and their fallbacks, alpha scaling,
 * keyboard handling for an input dialog, font caching and screen on/off callbacks.
 * R.attr.autoAdLoad serves as an attribute that the plain Activity's theme leaves unset, so each
 * lookup of it goes down the fallback path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.Display;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.apps.freemusic.base.widget.OnScreenStateListener;
import com.apps.freemusic.base.widget.ScreenStateLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void coloursFollowTheTheme() {

        int text = ThemeUtils.getThemeColor(activity, android.R.attr.textColorPrimary);
        assertTrue(ThemeUtils.isDarkColor(text));
        // The expected scrim is black at alpha 77 of 255, about 30 percent.
        assertEquals(Color.argb(77, 0, 0, 0), ThemeUtils.getScrimColor(activity));
        // applyAlpha scales the alpha that is already there and keeps the RGB bits: 0xC8 is 200,
        // 200 × 0.4 = 80, which is 0x50, giving 0x50FF0000.
        assertEquals(0x50FF0000, ThemeUtils.applyAlpha(0xC8FF0000, 0.4f));

        // With 0 as the colour, the list falls back to the theme's primary text colour as its
        // default, and its disabled state holds that colour at 0.4 of its alpha.
        ColorStateList list = ThemeUtils.getTextColorStateList(activity, 0);
        assertEquals(text, list.getDefaultColor());
        assertEquals(ThemeUtils.applyAlpha(text, 0.4f), list.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        // With an opaque colour given: 0xFF is 255, 255 × 0.4 = 102, which is 0x66, so the
        // disabled colour is 0x66112233.
        assertEquals(0x66112233, ThemeUtils.getTextColorStateList(activity, 0xFF112233)
                .getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertEquals(Color.BLACK, ThemeUtils.getCompatColor(activity, android.R.color.black));
        // An unset attribute gives the fallback passed in, here null.
        assertNull(ThemeUtils.getThemeColorStateList(activity, R.attr.autoAdLoad, null));
    }

    @Test
    public void themeLookupsFallBackWhenUnset() {

        // Every GravityEnum value comes back as it was given, which shows that the fallback is
        // returned rather than a fixed default.
        for (GravityEnum gravity : GravityEnum.values())
            assertEquals(gravity, ThemeUtils.getThemeGravity(activity, R.attr.autoAdLoad, gravity));
        // For unset attributes, a dimension gives -1, a boolean gives its fallback, a flag gives
        // false and a drawable gives null, while windowBackground is set by the platform theme and
        // so yields a drawable.
        assertEquals(-1, ThemeUtils.getThemeDimensionPixelSize(activity, R.attr.autoAdLoad));
        assertTrue(ThemeUtils.getThemeBoolean(activity, R.attr.autoAdLoad, true));
        assertFalse(ThemeUtils.getThemeFlag(activity, R.attr.autoAdLoad));
        assertNull(ThemeUtils.getThemeDrawable(activity, R.attr.autoAdLoad));
        assertNotNull(ThemeUtils.getThemeDrawable(activity, android.R.attr.windowBackground));
        assertTrue(ThemeUtils.contains("b", new String[]{"a", "b"}));
        // A null value gives false rather than an exception.
        assertFalse(ThemeUtils.contains(null, new String[]{"a"}));
    }

    @Test
    public void keyboardShowsForTheInputDialogAndHides() {

        // input(null, null, ...) builds an input dialog with no hint and no prefilled text, and a
        // callback that does nothing.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).input(null, null, (d, input) -> {});
        MaterialDialog dialog = builder.build();
        dialog.show();
        // Called after show; idle then runs the queued main-looper work before focus and keyboard
        // are checked.
        ThemeUtils.showKeyboardOnFocus(dialog, builder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getInputEditText().hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Hiding is checked at once, without idling, so it must take effect within the call.
        ThemeUtils.hideKeyboard(dialog, builder);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void typefacesLoadOnceFromAssetsFonts() {

        // A font that exists loads, repeated loads of one name give the same Typeface object, and
        // a name with no font file gives null instead of throwing.
        assertNotNull(TypefaceCache.loadTypeface(activity, "DejaVuSansMono-Oblique.ttf"));
        assertSame(TypefaceCache.loadTypeface(activity, "DejaVuSansMono-Oblique.ttf"),
                TypefaceCache.loadTypeface(activity, "DejaVuSansMono-Oblique.ttf"));
        assertNull(TypefaceCache.loadTypeface(activity, "Missing.ttf"));
    }

    @Test
    public void screenStateReachesTheListenerWhileAttached() {

        // The layout is attached to the window before the listener is set and the display changes.
        ScreenStateLinearLayout layout = new ScreenStateLinearLayout(activity);
        activity.setContentView(layout);
        List<String> states = new ArrayList<>();
        layout.setOnScreenStateListener(new OnScreenStateListener() {
            @Override
            public void onScreenOff() {

                states.add("off");
            }

            @Override
            public void onScreenOn() {

                states.add("on");
            }
        });
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // Off, then on, then off, with the layout removed and set again after the on state; the
        // final off is expected not to reach the listener, so the list holds only off and on.
        for (int state : new int[]{Display.STATE_OFF, Display.STATE_ON, Display.STATE_OFF}) {
            display.setState(state);
            shadowOf(Looper.getMainLooper()).idle();
            if (state == Display.STATE_ON) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                activity.setContentView(layout);
            }
        }
        assertEquals(List.of("off", "on"), states);
    }

}
