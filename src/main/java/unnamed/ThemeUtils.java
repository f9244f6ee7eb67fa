/*
 * Derived colors build on getThemeColor: getScrimColor and getTextColorStateList read
 * textColorPrimary, isDarkColor judges it and applyAlpha fades it. When the theme leaves an
 * attribute unset, the caller's default comes back, or a fixed one: 0 for colors, -1 for pixel
 * sizes, null for drawables and strings, false for flags. The keyboard helpers cast their
 * DialogInterface to MaterialDialog and act only when it has an input field.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Theme attribute lookups, color helpers and soft keyboard helpers for MaterialDialog. Each lookup
 * resolves one attribute and recycles its TypedArray before returning.
 */
public class ThemeUtils {

    /**
     * Black behind dark primary text and white behind light text, at 30% alpha: opaque black gives
     * round(0.3 × 255) = 77.
     */
    public static int getScrimColor(Context context) {
        int themeColor = getThemeColor(context, android.R.attr.textColorPrimary);
        boolean dark = isDarkColor(themeColor);
        int scrimColor = dark ? Color.BLACK : Color.WHITE;
        return applyAlpha(scrimColor, 0.3f);
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, float alphaValue) {
        // Scales the existing alpha instead of replacing it: 0.4 on alpha 128 gives 51.2, which
        // rounds to 51.
        alphaValue *= Color.alpha(color);
        return Color.argb(Math.round(alphaValue), Color.red(color),
                Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr) {
        // An unset attribute gives 0, which is also transparent black.
        return ThemeUtils.getThemeColor(context, attr, 0);
    }

    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = defaultColor;
        try {
            color = a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
        return color;
    }

    /**
     * Gives a disabled and enabled pair for a plain color, the theme's own state list for a state
     * list resource, and defaultStateList otherwise.
     */
    public static ColorStateList getThemeColorStateList(Context context, @AttrRes int attr, @Nullable ColorStateList defaultStateList) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = a.peekValue(0);
            if (value == null)
                return defaultStateList;

            // A raw color value such as #FF0000 is not a state list, so one is built in which
            // disabled text keeps 40% of its alpha.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return getTextColorStateList(context, value.data);
            }


            // Otherwise the value may reference a color state list resource; a null result falls
            // through to the default.
            ColorStateList stateList = a.getColorStateList(0);
            if (stateList != null) {
                return stateList;
            }

            return defaultStateList;
        } finally {
            a.recycle();
        }
    }

    @ColorInt
    public static int getCompatColor(@NonNull Context context, @ColorRes int colorId) {

        return ContextCompat.getColor(context, colorId);
    }

    public static String getThemeString(Context context, @AttrRes int attr) {

        TypedValue value = new TypedValue();
        // References are followed to the final value; value.string stays null when the attribute
        // is unset.
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    /**
     * CENTER maps to 1, END to 2 and anything else to 0, which are the values getThemeGravity
     * reads back.
     */
    private static int toGravityIndex(@Nullable GravityEnum gravity) {

        switch (gravity) {
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    @NonNull
    public static GravityEnum getThemeGravity(Context context, @AttrRes int attr, @NonNull GravityEnum defaultGravity) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The default's own index is the fallback, so an unset attribute returns
            // defaultGravity; a stored value other than 1 or 2 gives START.
            switch (a.getInt(0, toGravityIndex(defaultGravity))) {
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
                default:
                    return GravityEnum.START;
            }
        } finally {
            a.recycle();
        }
    }

    public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {

        return resolveDrawable(context, attr, null);
    }

    private static Drawable resolveDrawable(Context context, @AttrRes int attr, @Nullable Drawable defaultValue) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // A null drawable from an unset attribute is replaced by defaultValue, which
            // getThemeDrawable passes as null.
            Drawable result = a.getDrawable(0);
            if (result == null) {
                if (defaultValue != null) {
                    result = defaultValue;
                }
            }
            return result;
        } finally {
            a.recycle();
        }
    }

    @Dimension
    public static int getThemeDimensionPixelSize(Context context, @AttrRes int attr) {

        // -1 marks an unset attribute, kept apart from a real size of 0.
        return resolveDimensionPixelSize(context, attr, -1);
    }

    @Dimension
    private static int resolveDimensionPixelSize(Context context, @AttrRes int attr, int defaultValue) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static boolean getThemeBoolean(Context context, @AttrRes int attr, boolean defaultValue) {

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static boolean getThemeFlag(Context context, @AttrRes int attr) {

        return getThemeBoolean(context, attr, false);
    }

    public static boolean isDarkColor(@ColorInt int color) {

        // Weights red, green and blue by 0.299, 0.587 and 0.114, then calls the color dark when
        // that brightness is at most half of 255. Pure red scores 1 - 0.299 = 0.701, so it is
        // dark, while white scores 0. Alpha is ignored.
        return (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255) >= 0.5;
    }

    public static void setBackgroundCompat(@NonNull View view, Drawable drawable) {

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(drawable);
        else view.setBackground(drawable);
    }

    /**
     * dialog must be a MaterialDialog. The focus and keyboard request are posted to the field, so
     * they run after the work already queued on its thread rather than inside the current
     * callback.
     */
    public static void showKeyboardOnFocus(DialogInterface dialog, final MaterialDialog.Builder builder) {

        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() != null) {
            materialDialog.getInputEditText().post(new Runnable() {
                @Override
                public void run() {
                    materialDialog.getInputEditText().requestFocus();
                    // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                    // still decline.
                    InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(materialDialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * The token comes from the focused view in the dialog, or from the dialog's root view when
     * nothing is focused. With no input field, keyboard service or token, nothing happens.
     */
    public static void hideKeyboard(DialogInterface dialog, MaterialDialog.Builder builder) {

        MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() != null) {
            InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View currentFocus = materialDialog.getCurrentFocus();
                IBinder windowToken = null;
                if (currentFocus != null) {
                    windowToken = currentFocus.getWindowToken();
                } else {
                    windowToken = materialDialog.getView().getWindowToken();
                }
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * A textColorPrimary of 0 means none was given, so the theme's primary text color is used.
     * Disabled gets 40% of the alpha, so opaque text drops to alpha 102.
     */
    public static ColorStateList getTextColorStateList(Context context, int textColorPrimary) {

        @ColorInt int themeTextColorPrimary = getThemeColor(context, android.R.attr.textColorPrimary);
        if (textColorPrimary == 0)
            textColorPrimary = themeTextColorPrimary;

        // The disabled set comes first because a ColorStateList takes the first set that matches.
        // The empty set matches any state, so if it were listed first it would hide the disabled
        // color.
        int[][] states = {
                new int[]{-android.R.attr.state_enabled},//Disabled
                new int[]{}//Enabled
        };
        int[] colors = new int[]{
                applyAlpha(textColorPrimary, 0.4f),
                textColorPrimary};
        return new ColorStateList(states, colors);
    }

    /**
     * A null or empty array gives false. Matching uses item.equals(value), so a null value matches
     * nothing.
     */
    public static <T> boolean contains(T value, T[] array) {

        if (array == null || array.length == 0)
            return false;
        for (T item : array) {
            if (item.equals(value))
                return true;
        }
        return false;
    }

}
