package app.lib.ui

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * A growable byte frame of the push connection: written front to back, then read from [offset].
 * [flags] carries the frame's flag bits.
 */
open class ByteReader(capacity: Int) {

    var data: ByteArray = ByteArray(maxOf(capacity, 0))
        private set

    /** Bytes written so far. */
    var length: Int = 0
        private set

    /** Read position. */
    @JvmField
    var offset: Int = 0

    @JvmField
    var flags: Int = 0

    /** A frame holding the remaining bytes of [buffer]. */
    constructor(buffer: ByteBuffer) : this(buffer.remaining()) {
        buffer.get(data, 0, data.size)
        length = data.size
    }

    private fun ensure(extra: Int) {
        if (length + extra > data.size) {
            data = data.copyOf(maxOf(data.size * 2, length + extra))
        }
    }

    fun writeByte(value: Byte) {
        ensure(1)
        data[length++] = value
    }

    /** The frame kind, one byte. */
    fun writeType(type: Int) = writeByte(type.toByte())

    fun writeBytes(bytes: ByteArray, count: Int) {
        ensure(count)
        System.arraycopy(bytes, 0, data, length, count)
        length += count
    }

    /** The UTF-8 bytes of [text], without a length prefix. */
    fun writeString(text: String) {
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        writeBytes(bytes, bytes.size)
    }

    /** Replaces the content with the first [count] bytes of [bytes] and reads from the start. */
    fun setData(bytes: ByteArray, count: Int) {
        data = bytes.copyOf(count)
        length = count
        offset = 0
    }

    fun skip(count: Int) {
        offset = minOf(offset + count, length)
    }

    fun remaining(): Int = length - offset

    /** The unread bytes, from the read position on. */
    val buffer: ByteArray get() = data.copyOfRange(offset, length)

    fun readByte(): Byte {
        if (offset >= length) throw IndexOutOfBoundsException("frame exhausted")
        return data[offset++]
    }

    fun readBytes(count: Int): ByteArray {
        if (count > remaining()) throw IndexOutOfBoundsException("frame exhausted")
        val out = data.copyOfRange(offset, offset + count)
        offset += count
        return out
    }

    fun toByteArray(): ByteArray = data.copyOf(length)

    /** Collects a decoded frame in [stream] before it becomes a [ByteReader]. */
    class Builder {
        @JvmField
        val stream = ByteArrayOutputStream()

        @JvmField
        var flags: Int = 0

        @JvmField
        var offset: Int = 0

        fun writeType(type: Int) {
            stream.write(type)
        }

        fun writeBytes(bytes: ByteArray, count: Int) {
            stream.write(bytes, 0, count)
        }
    }
}
