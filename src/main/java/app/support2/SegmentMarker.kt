package app.support2

/** The value a segment slot holds once its list is closed and it contains no segment. */
object SegmentMarker {
    @JvmField
    val MISSING = Any()
}
