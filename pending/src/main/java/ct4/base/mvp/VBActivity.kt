package ct4.base.mvp

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class VBActivity<VB : ViewBinding> : BaseMVPActivity {

    constructor() : super(ActivityDelegate())

    constructor(delegate: ViewDelegate) : super(delegate)

    private var binding: VB? = null

    protected open fun createBinding(): VB? {
        return null
    }

    fun getBinding(): VB? {
        return binding
    }

    /**
     * Final, so a view comes only from createBinding; a null binding fails here instead of showing
     * an empty screen.
     */
    final override fun createContentView(): View {
        binding = createBinding()
        return binding?.root
            ?: throw NullPointerException("ViewBinding must not null,you should return the correct ViewBinding or override getLayoutId")
    }
}
