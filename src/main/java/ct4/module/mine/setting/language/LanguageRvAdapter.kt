/*
 * Single-choice list of languages. Each row shows a label from LanguageLabels and shows the check
 * mark only when that row equals selectedLanguage.
 */
package ct4.module.mine.setting.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ct4.common.language.Language
import ct4.module.mine.databinding.MineItemSingleSelectBinding

internal class LanguageRvAdapter(
    private val languages: List<Language>,
    var selectedLanguage: Language,
    private val listener: (Language) -> Unit
) : RecyclerView.Adapter<LanguageRvAdapter.LanguageHolder>() {

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageHolder = LanguageHolder(
        MineItemSingleSelectBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(
        holder: LanguageHolder,
        position: Int
    ) {
        holder.binding.run {
            tvTitle.text = LanguageLabels.label(languages[position], holder.itemView.context)
            ivSelected.visibility = if (languages[position] == selectedLanguage) {
                View.VISIBLE
            } else {
                View.GONE
            }

            root.setOnClickListener {
                // The selection is updated and every row rebound before the listener runs, because
                // the settings screen reads selectedLanguage from this adapter inside the
                // listener. The position used is the one captured when the row was bound.
                selectedLanguage = languages[position]
                notifyDataSetChanged()
                listener(languages[position])
            }
        }
    }

    internal class LanguageHolder(
        val binding: MineItemSingleSelectBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
