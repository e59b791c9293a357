package ct4.common.entity.news

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A related symbol of a calendar event and how likely it moves: the chances (0..1) of a strong and
 * of a mild move up when the actual beats the reference, and down when it misses.
 */
@Keep
data class UpDown(
    val name: String? = null,
    val varieties: String? = null,
    val symbol: String? = null,
    val upPrimary: Double = 0.0,
    val upSecondary: Double = 0.0,
    val downPrimary: Double = 0.0,
    val downSecondary: Double = 0.0,
) : Serializable
