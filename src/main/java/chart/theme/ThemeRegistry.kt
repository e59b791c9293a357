/*
 * Singleton holding a shared, mutable map of Int keys to theme providers.
 */
package chart.theme

import com.ixvevio.charting.themes.IThemeProvider

object ThemeRegistry {
    @JvmField
    val providers: HashMap<Int, IThemeProvider> = HashMap()
}
