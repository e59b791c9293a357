package v4

/**
 * Hands one int (a position) to [callback].
 */
class SingleArgCallback(val callback: (Int) -> Unit)
