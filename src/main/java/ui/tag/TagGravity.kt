package ui.tag

/** Which side of a tag's text its image sits on. */
enum class TagGravity {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
