package chart.theme

import com.ixvevio.charting.themes.IThemeProvider

/**
 * 包含业务扩展
 */
interface DarkThemeProvider : IThemeProvider {
    /**
     * 图表样式是否为深色主题
     */
    val isDarkTheme: Boolean
}
