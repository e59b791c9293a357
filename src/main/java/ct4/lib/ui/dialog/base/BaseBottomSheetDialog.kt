/*
 * Subclasses override either getViewBinding or getBinding, and onCreate puts that binding's root
 * into the sheet. If a subclass overrides neither, the first show throws IllegalStateException.
 */
package ct4.lib.ui.dialog.base

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.lib.ui.R

/**
 * Bottom sheet showing the binding its subclass supplies (as getViewBinding or getBinding).
 */
abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {

    open fun getViewBinding(): ViewBinding = getBinding()

    /**
     * Reached only through the default getViewBinding; the exception message names the concrete
     * subclass.
     */
    open fun getBinding(): ViewBinding =
        throw IllegalStateException("${javaClass.name} supplies no binding")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getViewBinding().root)
    }
}
