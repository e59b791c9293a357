/*
 * Bottom popup over the mine_dialog_otp_server layout. Its onCreate binds that layout and builds a
 * ServerRvAdapter from servers, and the nested adapter shows each server name as one row.
 */
package ct4.module.mine.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.core.BottomPopupView
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter.BindingViewHolder
import app.module.mine.R
import ct4.module.mine.databinding.MineDialogOtpServerBinding
import ct4.module.mine.databinding.MineItemOtpServerBinding

@SuppressLint("ViewConstructor")
class OTPServerSelectDialog protected constructor() :
    BottomPopupView(null) {
    override fun getImplLayoutId(): Int {
        return R.layout.mine_dialog_otp_server
    }

    val servers: List<String>? = null
    override fun onCreate() {
        MineDialogOtpServerBinding.bind(popupImplView)
        // servers is never set, so this fails with a NullPointerException
        ServerRvAdapter(servers!!.toMutableList())
    }

    class ServerRvAdapter : BindingQuickAdapter<String, MineItemOtpServerBinding> {
        /**
         * A null list becomes an empty list, so the adapter never starts from null data.
         */
        constructor(data: MutableList<String>?) : super(data.orEmpty()) {}
        constructor() : super() {}

        override fun convert(holder: BindingViewHolder<MineItemOtpServerBinding>, position: Int, item: String, payloads: MutableList<Any>) {
            val binding = holder.binding as MineItemOtpServerBinding
            binding.tvServer.text = item
            // Hiding the divider only at position 0 keeps lines between rows, so three servers
            // show two dividers.
            binding.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        }

        override fun onCreateViewBinding(parent: ViewGroup): MineItemOtpServerBinding {
            // attachToParent is false because the RecyclerView adds the row view itself.
            return MineItemOtpServerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }
}
