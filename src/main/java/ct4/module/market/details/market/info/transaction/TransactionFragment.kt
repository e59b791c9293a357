/*
 * Inflates FragmentTransactionBinding without attaching it to the container, so attaching it is
 * left to the caller, and adds no view setup or data of its own.
 */
package ct4.module.market.details.market.info.transaction

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.databinding.FragmentTransactionBinding

class TransactionFragment : CT4BaseMVPFragment<ViewBinding>() {
    override fun createBinding(inflater: LayoutInflater,container: ViewGroup?): ViewBinding {
        return FragmentTransactionBinding.inflate(inflater, container, false)
    }
}
