package table

/** The row title of a report table row (the fixed left column). */
class LabelData(val text: CharSequence?)
