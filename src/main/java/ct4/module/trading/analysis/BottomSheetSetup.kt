package ct4.module.trading.analysis

import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.module.trading.databinding.TradingDialogAnalysisBriefBinding

/**
 * Content of the analysis explanation sheet: what each figure of the analysis page means.
 */
class BottomSheetSetup(private val fragment: TradingAnalysisFragment) : (BottomSheetDialog) -> Unit {
    override fun invoke(dialog: BottomSheetDialog) {
        val binding = TradingDialogAnalysisBriefBinding.inflate(LayoutInflater.from(fragment.requireContext()))
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
    }
}
