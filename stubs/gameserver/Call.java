package gameserver;

import account.UserId;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.security.AuthHeaders;
import java.security.MessageDigest;

/**
 * Stands in for the game's servers: one request as the stand-in reads it, the path it came on,
 * the checked sender, the opcode and the reader of its arguments.
 */
public final class Call {

    /** The service prefix of the path, e.g. "user" in "/raw/user-db/io-7/rw". */
    public final String prefix;
    /** The io id of the path, e.g. "7" in "/raw/user-db/io-7/rw". */
    public final String io;
    /** The read-only group of the path, or null for a read-write path. */
    public final String group;
    public final Long requestId;
    public final AuthHeaders headers;
    /** The sender, when its proof matched the key the stand-in holds for it; else null. */
    public final UserId principal;
    /** True for a client that writes a flag between the headers and the opcode. */
    public final boolean flagged;
    public final boolean flag;
    public final int opcode;
    public final LookaheadReader in;
    final ByteArrayReader body;

    Call(final GameServer server, final String path, final byte[] body) throws IoException, ServerException {
        final String[] parts = path.split("/");
        // "", "raw", "<prefix>-db", "io-<id>", "rw" or "ro-<group>"
        this.prefix = parts[2].substring(0, parts[2].length() - 3);
        this.io = parts[3].substring(3);
        this.group = parts.length > 4 && parts[4].startsWith("ro-") ? parts[4].substring(3) : null;
        this.body = new ByteArrayReader(body);
        final BufferReader buffer = new BufferReader(this.body);
        this.in = new LookaheadReader(buffer);
        this.in.beginBlock(1);
        this.requestId = this.in.readNullableLong();
        this.headers = AuthHeaders.HEADER_WRITER.read(this.in);
        // a boolean's tag is 1, the opcode byte's tag is 2
        this.flagged = buffer.byteAt(0) == 1;
        this.flag = this.flagged && this.in.readBoolean();
        this.opcode = this.in.readByte() & 0xFF;
        // signing in or up again needs no proof of the identity it replaces
        final boolean signIn = "user".equals(this.prefix) && this.group == null && !this.flagged
            && (this.opcode == 30 || this.opcode == 43 || this.opcode == 44);
        this.principal = signIn ? null : server.check(this.prefix, this.headers);
    }

    /** The checked sender, or a refusal for a request that needs one. */
    public UserId user() throws ServerException {
        if (this.principal == null) {
            throw new ServerException("NotLoggedIn[i18n]: Please sign in first.");
        }
        return this.principal;
    }

    /**
     * The bytes of the next value a Serializer wrote (a presence flag and its block), as they came,
     * for a value the stand-in keeps without reading it.
     */
    public byte[] raw() {
        final int start = this.body.position;
        if (this.in.readBoolean()) {
            this.in.beginBlock(Integer.MAX_VALUE);
            this.in.endBlock();
        }
        return java.util.Arrays.copyOfRange(this.body.data, start, this.body.position);
    }

    /** Writes bytes kept by raw() back as they came. */
    public static void writeRaw(final ControlWriter out, final byte[] raw) {
        ((DataOutputWriter) out.delegate).write(raw, 0, raw.length);
    }

    static byte[] sha256(final byte[] salt, final byte[] key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (salt != null) {
                digest.update(salt);
            }
            digest.update(key);
            return digest.digest();
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
