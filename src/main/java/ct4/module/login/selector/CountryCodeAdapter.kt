/*
 * Lists areas for the picker and turns a tap on a row into a call of onPick with that row's bean.
 * buildSections sorts the list, installs it through submitList and returns position-to-letter
 * headers, so the rows shown and the section positions come from the same sorted list. keyWord is
 * read only while binding, so after it changes the rows must be rebound to show the new highlight.
 */
package ct4.module.login.selector

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ct4.common.entity.CountryBean
import ct4.module.login.databinding.LoginItemCountryCodeBinding

/**
 * Rows of the area-code picker: name and dialling code, with [keyWord] highlighted.
 */
class CountryCodeAdapter(private val onPick: (CountryBean) -> Unit) :
    RecyclerView.Adapter<CountryCodeAdapter.Holder>() {

    class Holder(val binding: LoginItemCountryCodeBinding) : RecyclerView.ViewHolder(binding.root)

    var keyWord: String = ""
    private var items: List<CountryBean> = emptyList()

    fun submitList(list: List<CountryBean>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Shows [list] sorted by name and returns the first position of each initial letter.
     */
    fun buildSections(list: List<CountryBean>): SparseArray<String> {
        // One header per letter needs rows that share a letter to sit next to each other, because
        // a letter gets a new entry each time it differs from the row before.
        val sorted = list.sortedWith(SortKeyComparator<CountryBean>())
        val sections = SparseArray<String>()
        var last: String? = null
        sorted.forEachIndexed { index, bean ->
            val letter = bean.name.firstOrNull()?.uppercaseChar()?.takeIf { it in 'A'..'Z' }?.toString() ?: "#"
            if (letter != last) {
                sections.put(index, letter)
                last = letter
            }
        }
        submitList(sorted)
        return sections
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LoginItemCountryCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = items[position]
        holder.binding.tvName.text = highlight(bean.name)
        holder.binding.tvCode.text = highlight("+${bean.code ?: ""}")
        holder.binding.root.setOnClickListener { onPick(bean) }
    }

    private fun highlight(text: String): CharSequence {
        // The match is case-sensitive and only the first one is coloured; an empty keyWord
        // highlights nothing.
        val start = if (keyWord.isEmpty()) -1 else text.indexOf(keyWord)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#FF1F6FEB")), start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
