/*
 * Activity base whose content view comes from a subclass-supplied ViewBinding, kept in _binding
 * for the binding accessor.
 */
package ct4.base.mvp

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class VBActivity<VB : ViewBinding> : BaseMVPActivity {

    constructor() : super(ActivityDelegate())

    constructor(delegate: ViewDelegate) : super(delegate)

    var _binding: VB? = null

    protected open fun createBinding(): VB? {
        return null
    }

    val binding: VB
        get() = _binding!!

    final override fun createContentView(): View {
        _binding = createBinding()
        // A null result from createBinding fails here with NullPointerException; binding likewise
        // throws if it is read before this runs.
        return _binding?.root
            ?: throw NullPointerException("ViewBinding must not null,you should return the correct ViewBinding or override getLayoutId")
    }
}
