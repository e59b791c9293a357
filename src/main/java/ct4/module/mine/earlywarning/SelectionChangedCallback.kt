package ct4.module.mine.earlywarning

/** Told when the set of checked alerts changes. */
typealias SelectionChangedCallback = () -> Unit
