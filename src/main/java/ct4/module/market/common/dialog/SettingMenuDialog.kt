/*
 * A bottom sheet that marks the saved row style on open and offers three actions: opening the
 * column editor, picking a style, or cancelling. Picking a style writes it to preferences, posts
 * it on the event bus, then closes the sheet, so listeners that re-read the preference find the
 * new value. The view binding lives only between onCreateView and onDestroyView.
 */
package ct4.module.market.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import ct4.module.market.databinding.MarketDialogSettingMenuBinding

/**
 * The quote list's settings: the columns shown, and the row style (standard or with a large last
 * price). The style is kept in the "SP_quote_field" preferences and announced on QUOTE_FIELD_STYLE.
 */
class SettingMenuDialog : BottomSheetDialogFragment() {

    /**
     * Null outside the view's lifetime; cleared in onDestroyView so the sheet holds no views after
     * they are gone.
     */
    private var _binding: MarketDialogSettingMenuBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MarketDialogSettingMenuBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        val sp = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val style = sp.getInt(KEY_STYLE, 0)
        binding.tvStyleNormal.isSelected = style == 0
        binding.tvStyleFocus.isSelected = style == 1
        binding.tvColumns.setOnClickListener {
            // The context is taken before dismiss so the popup does not need this fragment to
            // still be attached.
            val context = requireContext()
            dismiss()
            XPopup.Builder(context).asCustom(QuoteFieldSettingDialog(context)).show()
        }
        binding.tvStyleNormal.setOnClickListener { saveStyle(0) }
        binding.tvStyleFocus.setOnClickListener { saveStyle(1) }
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    private fun saveStyle(style: Int) {
        requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit().putInt(KEY_STYLE, style).apply()
        // Posted as text, e.g. style 1 goes out as "1".
        LiveEventBus.get<String>("QUOTE_FIELD_STYLE").post(style.toString())
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The same preferences file the column list uses.
         */
        private const val SP_NAME = "SP_quote_field"
        private const val KEY_STYLE = "quote_field_style"

        fun show(fragmentManager: FragmentManager) {
            SettingMenuDialog().show(fragmentManager, "quote_setting_menu")
        }
    }
}
