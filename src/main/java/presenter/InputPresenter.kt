package presenter

import expression.ExpressionActionListener

/** The presenter of an expression input; [view] is the input it acts on. */
class InputPresenter(@JvmField val view: ExpressionActionListener)
