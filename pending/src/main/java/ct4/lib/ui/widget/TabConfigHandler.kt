/*
 * Serves two unrelated callback roles, and the meaning of owner and argument depends on which one
 * is used. As a span click listener it treats owner as an InfoCommentAdapter and argument as an
 * image URL, and passes the URL to the adapter's presenter. As a tab configuration strategy it
 * treats owner as the list of tab titles and argument as the CT4TabLayout, and builds one styled
 * text view per tab. Built with the wrong pair for the role in use, the casts throw
 * ClassCastException.
 */
package ct4.lib.ui.widget

import android.view.ViewGroup
import com.evretra.bls.uilib.utils.SpanUtils
import com.evretra.bls.video.infocomment.view.InfoCommentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfigHandler(private val owner: Any, private val argument: Any) : TabLayoutMediator.TabConfigurationStrategy, SpanUtils.SpanClickListener{

    override fun onClick() {
        val adapter = owner as InfoCommentAdapter
        val url = argument as String
        adapter.presenter.v2pClickImage(url)

    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val tabs = owner as List<String>
        val tabLayout = argument as CT4TabLayout
        // A position past the end of the title list leaves the tab unchanged, with no custom view.
        if (position in tabs.indices) {
            val title = tabs[position]
            val view = CT4TextView(tabLayout.context)
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.gravity = tabLayout.mConfig.gravity
            view.maxLines = tabLayout.mConfig.maxLines
            view.text = title
            val config = tabLayout.mConfig
            // True is passed only for the position equal to config.selectedPosition, so with
            // selectedPosition 2 just the third tab gets true.
            CT4TabLayout.applyTabStyle(config, view, position == config.selectedPosition)
            val paddingConfig = tabLayout.mConfig
            view.setPadding(
                paddingConfig.paddingLeft,
                paddingConfig.paddingTop,
                paddingConfig.paddingRight,
                paddingConfig.paddingBottom
            )
            tab.customView = view
        }
    }

}
