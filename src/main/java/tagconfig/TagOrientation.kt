package tagconfig

/** Which side of a tag's text its picture is drawn on. */
enum class TagOrientation {
    LEFT,
    RIGHT
}
