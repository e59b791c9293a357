/*
 * Runs a handshake as a set of flags: nextHandshakeCommand writes this side's single READY or
 * ERROR command, processHandshakeCommand accepts one READY or ERROR command from the peer, and
 * status combines both sides. When signatureSent is set, a NULL request is sent first and its
 * reply must be taken in, either at once or later through onReplyAvailable, before anything is
 * written. A statusCode other than "200" then turns the outgoing command into ERROR.
 */
package protocol;

import message.ByteReader;
import net.PeerAddress;
import session.Session;

import java.nio.ByteBuffer;

import zmq.ZMQ;

// Handshake that exchanges READY or ERROR commands with the peer.
public final class ZmtpHandshake extends HandshakeBase
{
    public boolean greetingSent;
    public boolean failed;
    public boolean peerReady;
    public boolean peerError;
    public boolean signatureSent;
    public boolean nullSent;
    public boolean done;

    public ZmtpHandshake(Session a1, PeerAddress a2, zmq.c a3)
    {
        super(a1, a2, a3);
    }

    @Override
    public final int nextHandshakeCommand(ByteReader.Writer writer) {
        // Once the command has been written, or ERROR was sent, every later call returns 35 and
        // writes nothing.
        if (!greetingSent && !failed) {
            if (signatureSent && !done) {
                // The NULL request went out but its reply has not been taken in, so nothing can be
                // written yet.
                if (nullSent)
                    return 35;

                sendRequest(SecurityType.NULL, false);
                nullSent = true;
                int ret = receiveReply();
                if (ret != 0)
                    return ret;
                done = true;
            }
            if (done && !"200".equals(statusCode)) {
                writer.append("ERROR");
                writer.append(statusCode);
                failed = true;
                return 0;
            }
            writer.append("READY");
            zmq.c socket = options;
            final String s = socketTypeName();
            HandshakeBase.addProperty(writer, "Socket-Type", s.getBytes(ZMQ.c));
            // Identity, taken from e, is added only when m is 3, 5 or 6.
            if(socket.m == 3 || socket.m == 5 || socket.m == 6)
                HandshakeBase.addProperty(writer, "Identity", socket.e);
            greetingSent = true;
            return 0;
        }
        return 35;
    }

    @Override
    public final int processHandshakeCommand(ByteReader reader) {
        if (peerReady || peerError) {
            return 156384820;
        }else {
            int bytes = reader.size();

            ByteBuffer payload = reader.buffer;
            boolean b = bytes >= 6 && org.xutils.db.table.a_2.p(reader, "READY", true);
            if (b) {
                peerReady = true;
                // Metadata parsing starts at offset 6 and works on a duplicate, so the reader's
                // buffer position stays unchanged.
                return parseMetadata(6, payload.duplicate(), false);

            } else {
                // ERROR is accepted only when byte 6 is no larger than the number of bytes after
                // it: with 10 bytes, byte 6 may be at most 3.
                b = bytes >= 6 && org.xutils.db.table.a_2.p(reader, "ERROR", true) && reader.size() >= 7 && payload.get(6) <= reader.size() - 7;
                if (b) {
                    peerError = true;
                    return 0;
                }
                return 156384820;
            }
        }
    }

    @Override
    public final HandshakeBase.Status status() {
        int greetingSentOrFailed = greetingSent || failed ? 1 : 0;
        int peerReadyOrFailed = peerReady || peerError ? 1 : 0;

        // READY needs both sides to have succeeded; if both sides have finished in any other way,
        // for example failed with peerReady set, the result is ERROR.
        if(greetingSent && peerReady)
            return HandshakeBase.Status.READY;
        else if(greetingSentOrFailed == 1 && peerReadyOrFailed == 1)
            return HandshakeBase.Status.ERROR;
        else
            return HandshakeBase.Status.HANDSHAKING;
    }

    @Override
    public final int onReplyAvailable() {
        if (!done) {
            int rc = receiveReply();
            if (rc == 0)
                done = true;
            return rc;
        }
        return 156384763;
    }

}
