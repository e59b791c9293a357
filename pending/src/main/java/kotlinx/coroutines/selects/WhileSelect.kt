package kotlinx.coroutines.selects

import kotlin.coroutines.coroutineContext

/**
 * Builds and runs a select with [block] again and again while the selected clause returns `true`.
 */
suspend inline fun whileSelect(crossinline block: SelectBuilder<Boolean>.() -> Unit) {
    // Each pass builds a fresh builder, so no clause carries over between passes.
    do {
        var x = h_2<Boolean>(coroutineContext)
        x.block()
    } while (x.f())
}
