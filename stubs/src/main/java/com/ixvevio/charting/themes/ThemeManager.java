// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a registry of themes by style id.
package com.ixvevio.charting.themes;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ThemeManager {
    private static final Map<Integer, IThemeProvider> THEMES = new HashMap<>();

    private ThemeManager() {
    }

    public static synchronized IThemeProvider getThemeProvider(int themeId) {
        return THEMES.get(themeId);
    }

    public static synchronized void addTheme(int themeId, IThemeProvider provider) {
        THEMES.put(themeId, provider);
    }

    public static synchronized void removeTheme(int themeId) {
        THEMES.remove(themeId);
    }

    /**
     * Gets (building it from the style when needed) the theme for themeId and applies it.
     */
    public static void applyTheme(IThemeable themeable, int themeId, Context context) {
        IThemeProvider provider;
        synchronized (ThemeManager.class) {
            provider = THEMES.get(themeId);
            if (provider == null) {
                provider = new ThemeProvider(context, themeId);
                THEMES.put(themeId, provider);
            }
        }
        themeable.applyThemeProvider(provider);
    }
}
