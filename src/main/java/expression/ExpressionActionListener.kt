package expression

import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean

/** The input that expression taps go to: inserts one, deletes the last, or closes the keyboard. */
interface ExpressionActionListener {
    fun onExpressionClick(bean: BlExpressionBean)

    fun onDeleteClick()

    fun closeKeyboard()
}
