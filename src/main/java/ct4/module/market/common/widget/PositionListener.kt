/*
 * Callback contract reporting a move from one position index to another.
 */
package ct4.module.market.common.widget

/**
 * 位置变化监听接口
 */
interface PositionListener {
    fun onPositionChanged(oldPosition: Int, newPosition: Int)
}
