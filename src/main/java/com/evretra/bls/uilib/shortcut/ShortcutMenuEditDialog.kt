package com.evretra.bls.uilib.shortcut

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evretra.bls.uilib.R

/**
 * Bottom sheet in which the quick-entry menus are arranged; closed by its close button.
 */
class ShortcutMenuEditDialog(context: Context) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog)
