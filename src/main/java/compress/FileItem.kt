/*
 * Wraps a file as a compression item; open() gives a new stream on each call, so the file can be
 * read twice.
 */
package compress

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A picture file to compress.
 */
class FileItem(val file: File) : CompressItem {
    override val path: String
        get() = file.absolutePath

    override fun open(): InputStream = FileInputStream(file)
}
