/*
 * Fragment base that inflates either a layout id through the superclass or a subclass-supplied
 * ViewBinding, and clears the binding when the view is destroyed.
 */
package ct4.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

abstract class VBFragment<VB : ViewBinding>(
    @LayoutRes contentLayoutId: Int? = null,
    mDelegate: ViewDelegate = FragmentDelegate()
) : BaseMVPFragment(contentLayoutId, mDelegate) {

    private var _binding: VB? = null
    protected open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB? {
        return null
    }

    /**
     * Valid only between onCreateView and onDestroyView, and only on the binding path; otherwise
     * !! throws NullPointerException.
     */
    val binding: VB
        get() = _binding!!

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id takes precedence over view binding
        if ((contentLayoutId ?: 0) != 0) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        _binding = createBinding(inflater, container)
        return _binding?.root
            ?: throw NullPointerException("ViewBinding must not null,you should return the correct ViewBinding or override getLayoutId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference after the view is destroyed stops the fragment from holding on to
        // the old view hierarchy.
        _binding = null
    }
}
