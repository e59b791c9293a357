// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): something that takes its styles from a theme.
package com.ixvevio.charting.themes;

public interface IThemeable {
    void applyThemeProvider(IThemeProvider themeProvider);
}
