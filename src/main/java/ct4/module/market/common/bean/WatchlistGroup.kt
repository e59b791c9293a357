package ct4.module.market.common.bean

import android.os.Parcelable
import aop.model.ShareBundleHelper
import com.google.gson.annotations.SerializedName
import ct4.module.market.R
import kotlinx.parcelize.Parcelize

/**
 * One watchlist group. Ids 0 ("all") and 1 ("holdings") are the fixed groups; the others are the
 * user's own. visible is kept on the device only (hidden groups are stored per account).
 */
@Parcelize
data class WatchlistGroup(
    var groupName: String = "",
    var groupId: Long = 0L,
    var visible: Boolean = true,
    @SerializedName("groupType") var type: Long? = null,
) : Parcelable {

    /**
     * The server's group type; a group built on the device has none and takes its id, so the
     * fixed groups 0 and 1 keep their type.
     */
    val groupType: Long
        get() = type ?: groupId

    /**
     * The fixed groups show the app's own text; the user's groups show their name.
     */
    val localGroupName: String
        get() = when (groupId) {
            0L -> ShareBundleHelper.getContextString(R.string.common_all)
            1L -> ShareBundleHelper.getContextString(R.string.common_holdings)
            else -> groupName
        }
}
