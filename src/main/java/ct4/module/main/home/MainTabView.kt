package ct4.module.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ct4.module.main.databinding.MainBmTabBinding

/**
 * Custom view of one bottom tab: an icon over a title. [tabItem] holds the title and the icon and
 * colour of both states.
 */
class MainTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: MainBmTabBinding = MainBmTabBinding.inflate(LayoutInflater.from(context), this, true)

    var tabItem: TabItem = TabItem()

    data class TabItem(
        @StringRes val titleRes: Int = 0,
        @DrawableRes val iconRes: Int = 0,
        @DrawableRes val selectedIconRes: Int = 0,
        @ColorRes val colorRes: Int = 0,
        @ColorRes val selectedColorRes: Int = 0
    )
}
