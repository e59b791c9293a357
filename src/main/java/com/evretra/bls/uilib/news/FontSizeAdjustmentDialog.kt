/*
 * Shows a bottom sheet with a font size slider that starts at the stored level. Each new level is
 * saved under font_size_level and passed to the listener.
 */
package com.evretra.bls.uilib.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.DialogFontSizeAdjustmentBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import prefs.PreferenceStore

class FontSizeAdjustmentDialog(
    context: Context,
    private val listener: (level: Int) -> Unit
) : BottomSheetDialog(context,R.style.cornerBottomSheetDialog) {

    private lateinit var binding: DialogFontSizeAdjustmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFontSizeAdjustmentBinding.inflate(LayoutInflater.from(context), null, false)
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(binding.root)
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window?.setLayout(-1, -1)

        binding.ivClose.setOnClickListener { dismiss() }
        // Only the close button dismisses the sheet, because dragging cannot hide it.
        behavior.isHideable = false
        //初始化字号等级
        val level = FontSizeLevelReader.getFontSizeLevel()
        binding.adjustFont.setFontSizeLevel(level)
        // The level arrives 1-based (1 to 6), the same range setFontSizeLevel takes, so stored
        // values round-trip unchanged.
        binding.adjustFont.setOnFontSizeChangeListener {
            PreferenceStore.KeyValueStoreBuilder.store.putInt("font_size_level", it)
            listener(it)
        }
    }

    object FontSizeLevelReader {
        fun getFontSizeLevel(): Int {
            return PreferenceStore.getInt(2, PreferenceStore.KeyValueStoreBuilder.store.handle, "font_size_level")
        }
    }
}
