package theme

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import prefs.PreferenceStore

/**
 * The price colours of the chosen up/down scheme (UpDownColor), kept in the "color-config" file:
 * the chosen scheme's key under "default_up_down_color" and a custom scheme as JSON under
 * configKey(). Choosing a scheme posts UP_DOWN_COLOR_CHANGE.
 */
object ThemeColors {

    private const val FILE = "color-config"
    private const val SELECTED_KEY = "default_up_down_color"
    private const val CUSTOM_KEY = "custom_up_down_color"
    private const val NEUTRAL = 0xFF8A94A6.toInt()

    /** The colours of one scheme; rising/buy/profit take the up colour, falling/sell/loss the down one. */
    class Colors(scheme: UpDownColor) {
        @JvmField val upColor: Int = scheme.rise
        @JvmField val downColor: Int = scheme.fall
        @JvmField val riseColor: Int = upColor
        @JvmField val fallColor: Int = downColor
        @JvmField val increaseColor: Int = upColor
        @JvmField val decreaseColor: Int = downColor
        @JvmField val bullish: Int = upColor
        @JvmField val bearish: Int = downColor
        @JvmField val primary: Int = upColor
        @JvmField val secondary: Int = downColor
        @JvmField val profitColor: Int = upColor
        @JvmField val lossColor: Int = downColor
        @JvmField val profit: Int = upColor
        @JvmField val loss: Int = downColor
        /** The buy side. */
        @JvmField val greenColor: Int = upColor
        /** The sell side. */
        @JvmField val redColor: Int = downColor
        /** Unchanged prices. */
        @JvmField val neutral: Int = NEUTRAL
        @JvmField val normalColor: Int = NEUTRAL
        @JvmField val flatColor: Int = NEUTRAL
    }

    private val gson = Gson()

    private var scheme: UpDownColor? = null
    private var colors: Colors? = null

    /** The chosen scheme, read from the settings the first time. */
    @JvmStatic
    fun selected(): UpDownColor {
        scheme?.let { return it }
        val key = PreferenceStore.getString(FILE, SELECTED_KEY)
        val loaded = when (key) {
            "custom" -> customConfig()
            else -> listOf(UpDownColor.Preset1, UpDownColor.Preset2, UpDownColor.Preset3, UpDownColor.Preset4)
                .firstOrNull { it.key == key } ?: UpDownColor.GreenUpRedDown
        }
        scheme = loaded
        return loaded
    }

    @JvmStatic
    fun current(): Colors = colors ?: Colors(selected()).also { colors = it }

    // The callers name current() by these names too.
    @JvmStatic fun getInstance(): Colors = current()
    @JvmStatic fun getThemeColors(): Colors = current()
    @JvmStatic fun get(): Colors = current()
    @JvmStatic fun getChartColors(): Colors = current()

    /** Makes color the chosen scheme, keeps the choice and tells the screens. */
    @JvmStatic
    fun select(color: UpDownColor) {
        scheme = color
        colors = Colors(color)
        PreferenceStore.Holder.instance.putString(FILE, SELECTED_KEY, color.key)
        LiveEventBus.get<Boolean>("UP_DOWN_COLOR_CHANGE").post(true)
    }

    /** The key the custom scheme's JSON is kept under in "color-config". */
    @JvmStatic
    fun configKey(): String = CUSTOM_KEY

    /** The custom scheme kept in the settings, or one with the current colours. */
    @JvmStatic
    fun customConfig(): UpDownColor {
        val json = PreferenceStore.getString(FILE, CUSTOM_KEY)
        if (json.isNotBlank()) {
            try {
                gson.fromJson(json, UpDownColor.Config::class.java)?.let { return it }
            } catch (e: RuntimeException) {
                // An unreadable entry falls back to the current colours.
            }
        }
        val base = scheme ?: UpDownColor.GreenUpRedDown
        return UpDownColor.Config(0, base.rise, base.fall, base.index)
    }
}
