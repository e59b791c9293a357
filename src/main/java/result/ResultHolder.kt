package result

/** A value handed from a blocking call to the code after it; kind tells the holders' uses apart. */
class ResultHolder(val kind: Int) {
    var value: Any? = null
}
