/*
 * A vertical list of tag categories. Its options are read from XML attributes and passed to a
 * SelectionCategoryRvAdapter when the view is built. The data property and the two listener
 * setters go straight to that adapter. So callers set data, then receive tag toggles and
 * whole-category toggles through the forwarded callbacks.
 */
package ct4.lib.ui.widget.selection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ct4.lib.ui.R
import app.selection.SelectableCategory
import app.selection.SelectableTag

class MultipleSelectionView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
  RecyclerView(context, attrs, defStyleAttr) {

  private val adapter: SelectionCategoryRvAdapter

  init {
    // Both flags default to false when the attribute is absent. The TypedArray is recycled right
    // after reading, before the adapter is built.
    val ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleSelectionView)
    val allSelection = ta.getBoolean(R.styleable.MultipleSelectionView_allSelection, false)
    val showSelectedCount = ta.getBoolean(R.styleable.MultipleSelectionView_showSelectedCount, false)
    ta.recycle()
    adapter = SelectionCategoryRvAdapter(
      textAppearance = R.style.text_style_G_R_14_c1,
      allSelection = allSelection,
      showSelectedCount = showSelectedCount,
    )
    setLayoutManager(LinearLayoutManager(context))
    setAdapter(adapter)
  }

  var data: List<SelectableCategory>
    get() = adapter.items
    set(value) {
      // Reading data returns the adapter's current items, so a value set here is what a later read
      // returns once submitList has applied it.
      adapter.submitList(value)
    }

  fun setOnSelectedChangeListener(listener: ((SelectableTag) -> Unit)?) {
    adapter.onSelectedChangeListener = listener
  }

  fun setOnAllSelectionEventListener(listener: ((SelectableCategory) -> Unit)?) {
    adapter.onAllSelectionEventListener = listener
  }
}
