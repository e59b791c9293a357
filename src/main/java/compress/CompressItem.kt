package compress

import java.io.InputStream

/**
 * A picture to compress: where it is and how to read it.
 */
interface CompressItem {
    val path: String

    fun open(): InputStream
}
