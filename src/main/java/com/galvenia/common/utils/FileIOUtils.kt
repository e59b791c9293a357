package com.galvenia.common.utils

import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

/** Writes downloaded streams to files. */
object FileIOUtils {

    /** Writes all of [input] to [file], replacing what it held. */
    @JvmStatic
    fun writeFile(file: File, input: InputStream) {
        file.outputStream().use { input.copyTo(it) }
    }

    /** Writes up to [length] bytes of [input] into [file] from byte [start]; the file then ends there. */
    @JvmStatic
    fun writeFileRange(input: InputStream, file: File, start: Long, length: Long) {
        RandomAccessFile(file, "rw").use { out ->
            out.seek(start)
            val buffer = ByteArray(8192)
            var left = length
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read == -1) break
                out.write(buffer, 0, read)
                left -= read
            }
            out.setLength(out.filePointer)
        }
    }
}
