/*
 * Bottom sheet that asks the user to confirm a deletion. The delete button closes the sheet and
 * then runs the callback passed in, while cancel only closes it. The binding is set up in
 * onCreate, so views exist only once the dialog has been created.
 */
package com.evretra.bls.market.qa

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketDialogDelteteConfirmBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class DeleteConfirmDialog(context: Context, val onConfirm: () -> Unit) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {
    private lateinit var binding: MarketDialogDelteteConfirmBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MarketDialogDelteteConfirmBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        // Stretches the dialog window to fill the screen both ways.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.btnDelete.setOnClickListener {
            // Dismiss comes first, so the sheet is already closing when the callback runs.
            dismiss()
            onConfirm()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
