package ui.tag

/** What a tag shows: text, an image, both, or an image loaded from a URL. */
enum class TagType {
    TEXT,
    IMAGE,
    TEXT_IMAGE,
    URL
}
