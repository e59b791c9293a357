/*
 * Base fragment for view-binding screens whose loading and toasts go through a
 * FragmentLoadingHandler by default; applyWindowInsets pads the root's bottom by the system bar
 * inset.
 */
package ct4.lib.ui.mvp

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.VBFragment
import ct4.base.mvp.ViewDelegate

/**
 *1.进行viewbinding初始化
 *2.显示加载弹窗【LoadingDialog】
 */
abstract class CT4BaseMVPFragment<VB : ViewBinding>(useActivity: Boolean = true, mDelegate: ViewDelegate = FragmentLoadingHandler(useActivity)) : VBFragment<VB>(mDelegate = mDelegate) {
    fun applyWindowInsets() {
        val rootView = binding.root
        // 根布局底部留出系统栏的空间
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Other sides become 0; a 48 px bottom bar gives padding 0,0,0,48.
            view.setPadding(0, 0, 0, systemBarsInsets.bottom)
            insets
        }
    }
}
