/*
 * Global color constants parsed once from hex strings when the class loads, plus a shared 300
 * duration value.
 */
package app.theme;

import android.graphics.Color;

/**
 * 全局颜色
 */
public final class ThemeColors {

  public static final int DURATION = 300;

  // 背景色（暗）
  public static final int BACKGROUND_DARK = Color.parseColor("#121212");

  // 阴影（亮）
  public static final int SHADOW_LIGHT = Color.parseColor("#55000000");

  // 阴影（暗）
  public static final int SHADOW_DARK = Color.parseColor("#7F000000");
}
