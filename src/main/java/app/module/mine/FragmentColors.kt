package app.module.mine

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The colour of resource [id] in this fragment's context.
 */
fun Fragment.getResColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
