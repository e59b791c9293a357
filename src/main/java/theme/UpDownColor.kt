/*
 * Presets pair fixed rise and fall colours under type numbers 1 to 4, and the key and label map
 * any scheme's type to its storage name and display string. Each preset's index equals its type,
 * and the Preset1 to Preset4 names point at the same four instances.
 */
package theme

import aop.advice2.AppUtils
import ct4.module.mine.R
import java.io.Serializable

/**
 * Colours of rising and falling prices. [type] 0 is a custom scheme, 1-4 the presets; [index] is
 * the preset the scheme is based on and [key] the name it is stored under.
 */
sealed interface UpDownColor : Serializable {
    val type: Int
    val rise: Int
    val fall: Int
    val index: Int
    val key: String

    /**
     * A data class, so two schemes are equal exactly when type, rise, fall and index all match.
     */
    data class Config(
        override val type: Int,
        override val rise: Int,
        override val fall: Int,
        override val index: Int
    ) : UpDownColor {
        /**
         * Type n from 1 to 4 reads PRESET_KEYS[n - 1], so type 3 gives "blue_up_red_down". A type
         * below 0 or above 4 throws IndexOutOfBoundsException.
         */
        override val key: String
            get() = if (type == 0) "custom" else PRESET_KEYS[type - 1]
    }

    companion object {
        private const val GREEN = 0xFF00A480.toInt()
        private const val RED = 0xFFE5484D.toInt()
        private const val BLUE = 0xFF1677FF.toInt()
        private val PRESET_KEYS = listOf("green_up_red_down", "red_up_green_down", "blue_up_red_down", "red_up_blue_down")

        val GreenUpRedDown: UpDownColor = Config(1, GREEN, RED, 1)
        val RedUpGreenDown: UpDownColor = Config(2, RED, GREEN, 2)
        val BlueUpRedDown: UpDownColor = Config(3, BLUE, RED, 3)
        val RedUpBlueDown: UpDownColor = Config(4, RED, BLUE, 4)

        val Preset1 = GreenUpRedDown
        val Preset2 = RedUpGreenDown
        val Preset3 = BlueUpRedDown
        val Preset4 = RedUpBlueDown

        /**
         * Unlike key, any type outside 1 to 4 falls back to the custom label instead of throwing.
         */
        fun label(color: UpDownColor): String {
            val res = when (color.type) {
                1 -> R.string.mine_up_down_green_up_red_down
                2 -> R.string.mine_up_down_red_up_green_down
                3 -> R.string.mine_up_down_blue_up_red_down
                4 -> R.string.mine_up_down_red_up_blue_down
                else -> R.string.mine_up_down_custom
            }
            // The string is resolved through the application context when the call is made.
            return AppUtils.getApplication().getString(res)
        }
    }
}
