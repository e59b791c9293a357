package com.galvenia.common.ui.areaselector.holder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the area selector: the name of one area. */
class AreaHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
