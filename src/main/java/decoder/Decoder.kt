package decoder

import app.lib.ui.ByteReader

/**
 * Decodes the frames of the push connection with a header reader and a payload reader. A frame
 * that continues an earlier packet ([State.packetData]: the earlier bytes, a 32-byte prefix before
 * the header) is read only once that header reads; [currentReader] is the reader at work.
 */
class Decoder(val headerReader: HeaderReader, val payloadReader: PayloadReader) {

    /** Reads a packet header; false when the bytes hold none. */
    fun interface HeaderReader {
        fun readHeader(reader: ByteReader): Boolean
    }

    /** Reads a packet payload; false when it is incomplete. */
    fun interface PayloadReader {
        fun read(reader: ByteReader): Boolean
    }

    /** The bytes of the packet a frame continues. */
    class PacketData(@JvmField val oldTypeBytes: ByteArray)

    class State {
        @JvmField
        var packetData: PacketData? = null
    }

    val state = State()

    var currentReader: PayloadReader? = null
}
