package share

/** The kinds of content a ShareBean carries. */
object ShareType {
    /** A picture (imagePath or imageUrl). */
    const val IMAGE = 0

    /** A link with title and text. */
    const val LINK = 1
}
