/*
 * Checks the theme-dependent colour helpers against the platform's light and dark Material themes
 * wrapped around the test application. It also checks that TypefaceCache loads a font from assets
 * once and reuses it.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void colourHelpersFollowTheTheme() {
        Context app = RuntimeEnvironment.getApplication();
        Context light = new ContextThemeWrapper(app, android.R.style.Theme_Material_Light);
        Context dark = new ContextThemeWrapper(app, android.R.style.Theme_Material);

        assertEquals(Color.argb(77, 0, 0, 0), ThemeUtils.getPlaceholderColor(light));
        // The placeholder is black at alpha 77 (about 30%) on the light theme and white on the
        // dark one.
        assertEquals(Color.argb(77, 255, 255, 255), ThemeUtils.getPlaceholderColor(dark));

        ColorStateList accent = ThemeUtils.resolveColorStateList(light, R.color.picker_accent);
        int color = app.getColor(R.color.picker_accent);
        assertEquals(color, accent.getDefaultColor());
        assertEquals(ThemeUtils.withAlpha(color, 0.4f),
                accent.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        // The platform theme does not set the app's own colorAccent attribute, so the default 7
        // comes back.
        assertEquals(7, ThemeUtils.getThemeColorOrDefault(light, R.attr.colorAccent, 7));
    }

    @Test
    public void typefaceIsLoadedFromAssetsOnce() {
        Context app = RuntimeEnvironment.getApplication();
        Typeface mono = TypefaceCache.loadTypeface(app, "DejaVuSansMono.ttf");
        assertNotNull(mono);
        // The second call returns the same instance, served from the cache.
        assertSame(mono, TypefaceCache.loadTypeface(app, "DejaVuSansMono.ttf"));
        // A missing asset gives null rather than an exception.
        assertNull(TypefaceCache.loadTypeface(app, "missing.ttf"));
    }
}
