package expression

import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import java.util.function.Consumer

/**
 * Puts each expression it is given into the recently used expressions of [cache], keyed by its
 * id, so the last one used comes out last.
 */
class ExpressionCollector(private val cache: ExpressionCache) : Consumer<BlExpressionBean> {
    override fun accept(bean: BlExpressionBean) {
        cache.cache.put(bean.expressionId, bean)
    }
}
