package tagconfig

/** What a text tag shows: text only, or text with a picture. */
enum class TagType {
    TEXT,
    TEXT_IMAGE
}
