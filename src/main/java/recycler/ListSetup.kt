package recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.addRegularDividers

/** Makes the RecyclerView a plain vertical list with a divider between rows. */
fun RecyclerView.setupList() {
    layoutManager = LinearLayoutManager(context)
    addRegularDividers()
}
