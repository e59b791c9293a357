package flashshare

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareUtils2
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.BitmapSaver
import config.ShareFileConfig

/**
 * The share card of a flash row: [root] is drawn into the shared picture. [normalView] is the
 * card's news part and [flashView] its flash part; the flash part's body views are passed on, in
 * this order, to FlashContentHolder, and [timeText] and [secondText] show the release time.
 */
class FlashViewBinder(
    val root: View,
    val normalView: View,
    val flashView: View,
    /** The flash text. */
    val interpretationLayout: TextView,
    /** The flash's pictures. */
    val interpretationText: RecyclerView,
    /** The row that links to the article the flash refers to. */
    val stockContentText: View,
    /** The label of that row. */
    val vipStatusImage: TextView,
    /** The related symbol. */
    val linkText: TextView,
    /** The link to the flash's share page. */
    val callback: TextView,
    val timeText: TextView,
    val secondText: TextView,
) {
    /** The flash the card shows. */
    var currentFlash: FlashBean? = null

    /** True while a picture of the card is being made and shared. */
    var sharing = false

    /**
     * Draws the card into a picture in the share folder and opens the system share for it. A card
     * not laid out yet gives no picture, and nothing is shared. [sharing] is cleared either way.
     */
    fun share() {
        try {
            val width = root.width
            val height = root.height
            val bitmap = if (width > 0 && height > 0) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            } else {
                null
            }
            val path = ShareFileConfig.dir + "share_" + System.currentTimeMillis() + ".png"
            if (BitmapSaver.save(bitmap, path)) {
                val shareBean = ShareUtils2.fromImagePath(path)
                AndroidShareUtils.shareNoQuote(shareBean.type, shareBean)
            }
        } finally {
            sharing = false
        }
    }
}
