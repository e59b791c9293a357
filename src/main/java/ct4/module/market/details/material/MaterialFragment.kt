/*
 * A placeholder screen that inflates FragmentMaterialBinding as its view and does no view setup,
 * because initView is empty.
 */
package ct4.module.market.details.material

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.databinding.FragmentMaterialBinding

class MaterialFragment: CT4BaseMVPFragment<ViewBinding>() {
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentMaterialBinding.inflate(inflater, parent, false)
    }

    override fun initView(root: View) {

    }
}
