package expression

import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import java.util.function.BiConsumer

/**
 * Copies the expressions of a snapshot of the recent cache into [list], in the snapshot's order.
 */
class ExpressionSnapshotCollector(private val list: MutableList<BlExpressionBean>) :
    BiConsumer<String, BlExpressionBean> {
    override fun accept(key: String, bean: BlExpressionBean) {
        list.add(bean)
    }
}
