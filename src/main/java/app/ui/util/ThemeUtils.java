/*
 * Static helpers that read colors, booleans, dimensions, drawables, gravity and strings from an
 * Android theme or resources, build tinted ColorStateLists, and show or hide the soft keyboard for
 * a PopupDialog. Most theme lookups obtain a one-attribute TypedArray, read index 0 and recycle it
 * in a finally block, and an OrDefault variant supplies the fallback value. A plain color becomes
 * a two-state list whose disabled state is the same color at 40% of its alpha. Themes store
 * gravity as an integer code, and getGravityFlag and getThemeGravity convert in both directions.
 */
package app.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.Gravity;
import app.ui.PopupDialog;

public class ThemeUtils {
    /**
     * Scales the color's existing alpha by the factor rather than replacing it: 0xFF336699 with
     * 0.40 gives round(255 × 0.40) = 102, so 0x66336699, while a color already at alpha 128 with
     * 0.5 ends at 64.
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, float alpha) {
        int alphaInt = (int) Math.round(Color.alpha(color) * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alphaInt, red, green, blue);
    }

    /**
     * Accepts either a plain color resource or a color-state-list resource; passing true to
     * getValue resolves references first, so an alias to a color counts as a plain color.
     */
    public static ColorStateList resolveColorStateList(Context context, @ColorRes int resId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        // The TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT range covers every inline color format
        // (#RGB, #ARGB, #RRGGBB, #AARRGGBB), so any of them takes this branch.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return createColorStateList(context, value.data);
        } else if (Build.VERSION.SDK_INT <= 22) {
            return context.getResources().getColorStateList(resId);
        }
        return context.getColorStateList(resId);
    }

    public static ColorStateList createColorStateList(Context context, int color) {
        int themePrimaryColor = getThemeColor(context, android.R.attr.textColorPrimary);
        // A color of 0, which is also what getThemeColor returns when the attribute is missing,
        // falls back to the theme's textColorPrimary.
        if (color == 0) color = themePrimaryColor;

        // ColorStateList uses the first spec that matches, so the disabled spec (negated
        // state_enabled) must come before the empty spec, which matches every state.
        final int[][] controlStates = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        final int[] colors = new int[]{
                withAlpha(color, 0.40f),
                color
        };

        return new ColorStateList(controlStates, colors);
    }

    @ColorInt
    public static int getColorRes(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Returns null for a zero resource id; otherwise one entry per array item, with 0 as the
     * default for items that have no value.
     */
    public static int[] getColorArray(@NonNull Context context, @androidx.annotation.ArrayRes int arrayRes) {
        if (arrayRes == 0)
            return null;
        TypedArray ta = context.getResources().obtainTypedArray(arrayRes);
        int[] array = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            array[i] = ta.getColor(i, 0);
        }
        // Every item is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        ta.recycle();
        return array;
    }

    /**
     * Picks a translucent overlay that contrasts with the theme: when isLightColor is true for
     * textColorPrimary (weighted brightness at most 127.5), the result is black, otherwise white,
     * each at alpha round(255 × 0.3) = 77, e.g. 0x4D000000.
     */
    @ColorInt
    public static int getPlaceholderColor(Context context) {
        @ColorInt
        int primaryColor = getThemeColor(context, android.R.attr.textColorPrimary);
        boolean isLightTheme = isLightColor(primaryColor);
        int baseColor = isLightTheme ? Color.BLACK : Color.WHITE;
        return withAlpha(baseColor, 0.3f);
    }

    /**
     * Encodes gravity as the integer codes getThemeGravity decodes, so a default value survives
     * the getInt fallback; START and any other value become 0.
     */
    static private int getGravityFlag(Gravity gravity) {
        switch (gravity) {
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Returns without doing anything when the popup has no input view or when no window token can
     * be found.
     */
    public static void hideKeyboard(@NonNull final DialogInterface dialog, @NonNull final PopupDialog.DialogHost host) {
        // The dialog must be a PopupDialog, otherwise the cast throws ClassCastException.
        final PopupDialog popup = (PopupDialog) dialog;
        if (popup.getInputView() == null) {
            return;
        }

        final InputMethodManager inputMethodManager =
                (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            IBinder windowToken = null;

            // The focused view's token is tried first, then the content view's token.
            View thisFocus = popup.getCurrentFocus();
            if (thisFocus != null) {
                windowToken = thisFocus.getWindowToken();
            } else if (popup.getContentView() != null) {
                windowToken = popup.getContentView().getWindowToken();
            }

            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * Computes 1 − (0.299R + 0.587G + 0.114B)/255 and returns true when it is at least 0.5, which
     * holds for dark colors: black gives 1.0 (true), white gives 0.0 (false), and mid-gray 128
     * gives about 0.498 (false).
     */
    public static boolean isLightColor(@ColorInt int color) {
        return 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.5;
    }

    /**
     * A null or empty array returns false; equals is called on each array entry, so entries must
     * be non-null.
     */
    public static <T> boolean containsElement(@NonNull T element, @Nullable T[] array) {
        if (array == null || array.length == 0)
            return false;

        for (T item : array) {
            if (item.equals(element))
                return true;
        }

        return false;
    }

    /**
     * Returns defaultValue when the theme does not define the attribute or no state list can be
     * read; inline colors go through createColorStateList, so they also get the 40%-alpha disabled
     * state.
     */
    public static ColorStateList getColorStateListOrDefault(Context context, @androidx.annotation.AttrRes int attrId, ColorStateList defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            TypedValue value = typedArray.peekValue(0);
            if (value == null) return defaultValue;
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createColorStateList(context, value.data);
            }
            // Values that are not inline colors, such as a reference to a selector resource, are
            // resolved by the TypedArray itself.
            ColorStateList resolved = typedArray.getColorStateList(0);
            return resolved == null ? defaultValue : resolved;
        } finally {
            typedArray.recycle();
        }
    }

    public static boolean getThemeBoolean(Context context, @androidx.annotation.AttrRes int attrId) {
        return getThemeBooleanOrDefault(context, attrId, false);
    }

    /**
     * getBoolean returns defaultValue when the theme has no value for the attribute.
     */
    public static boolean getThemeBooleanOrDefault(Context context, @androidx.annotation.AttrRes int attrId, boolean defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            return typedArray.getBoolean(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    @ColorInt
    public static int getThemeColor(Context context, @androidx.annotation.AttrRes int attrId) {
        return getThemeColorOrDefault(context, attrId, 0);
    }

    /**
     * Index 0 is the only slot because exactly one attribute id is requested; recycling in finally
     * also covers an exception thrown by getColor.
     */
    @ColorInt
    public static int getThemeColorOrDefault(Context context, @androidx.annotation.AttrRes int attrId, int defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            return typedArray.getColor(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Returns -1 when the attribute is absent.
     */
    public static int getThemeDimensionPixelSize(Context context, @androidx.annotation.AttrRes int attrId) {
        return getThemeDimensionPixelSizeOrDefault(context, attrId, -1);
    }

    private static int getThemeDimensionPixelSizeOrDefault(Context context, @androidx.annotation.AttrRes int attrId, int defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            return typedArray.getDimensionPixelSize(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static Drawable getThemeDrawable(Context context, @androidx.annotation.AttrRes int attrId) {
        return getThemeDrawableOrDefault(context, attrId, null);
    }

    /**
     * The default is used only when getDrawable returns null; with a null default, which
     * getThemeDrawable passes, the null result is returned unchanged.
     */
    private static Drawable getThemeDrawableOrDefault(Context context, @androidx.annotation.AttrRes int attrId, Drawable defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            Drawable result = typedArray.getDrawable(0);
            if (result == null && defaultValue != null) return defaultValue;
            return result;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * A missing attribute reads back the default's code through getGravityFlag; codes 1 and 2 map
     * to CENTER and END, and every other integer, including 0, maps to START.
     */
    public static Gravity getThemeGravity(Context context, @androidx.annotation.AttrRes int attrId, Gravity defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            int gravityValue = typedArray.getInt(0, getGravityFlag(defaultValue));

            switch (gravityValue) {
                case 1:
                    return Gravity.CENTER;
                case 2:
                    return Gravity.END;
                default:
                    return Gravity.START;
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * resolveAttribute follows references; value.string stays null when the attribute is absent or
     * resolves to a value that is not a string.
     */
    public static String getThemeString(Context context, @androidx.annotation.AttrRes int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return (String) value.string;
    }

    /**
     * View.setBackground exists only from API 16; older versions use setBackgroundDrawable.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Does nothing when the popup has no input view; this method casts the dialog to PopupDialog
     * in the same way as hideKeyboard.
     */
    public static void showKeyboard(@NonNull final DialogInterface dialog, @NonNull final PopupDialog.DialogHost host) {
        final PopupDialog popup = (PopupDialog) dialog;
        if (popup.getInputView() == null) {
            return;
        }

        // post queues the work on the input view's message queue, so it runs after the current
        // call returns, for example after the dialog finishes showing; focus is requested first
        // because the soft keyboard attaches to the focused view.
        popup.getInputView().post(new Runnable() {
            @Override
            public void run() {
                popup.getInputView().requestFocus();

                final InputMethodManager inputMethodManager =
                        (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(popup.getInputView(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
