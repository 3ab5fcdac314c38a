/*
 * Shared base for the game's service clients. Each call starts a request on one channel, writes
 * the current auth headers, an opcode byte and any arguments, and sends it with a listener. A
 * reply starts with a success flag: true is followed by the result, false by a serialized
 * exception. Both that exception and any exception thrown while building or sending reach the
 * callback's onFailure. Identity queries are passed to the delegate credentials, and getHeaders
 * turns the identity into cached headers. createChannel and HostConnections build a channel that
 * keeps its host list, and getHosts reads that list back.
 */
package ping;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.render4.Callback;
import app.security.Permissions;
import app.discovery.ConnectionSupplier;
import app.discovery.ServerConnection;
import app.env.Activation;
import app.env.SessionState;
import app.render4.VoidCallback;
import app.security.Role;
import app.error.IoException;
import app.http.HttpConnection;
import app.proxy.HostPortList;
import app.security.AuthHeaders;
import app.security.Credentials;
import app.security.Identity;
import app.tree.Branch;
import app.tree.CompositeBranch;
import q2.Request;
import app.security.Salt;

/**
 * Base of the clients of the game's services: every request goes over one channel and carries the
 * auth headers of the current identity.
 */
public abstract class PingClient implements PingService {

    /**
     * Every request of this client is built on this channel, which wraps the connection given to
     * the constructor.
     */
    public final Request channel;
    public final Salt tokenProvider;
    public final Credentials delegate;
    /**
     * The identity that cachedHeaders was built for. getHeaders updates both fields together under
     * its lock.
     */
    public Identity cachedIdentity;
    public AuthHeaders cachedHeaders;

    public PingClient(final Branch connection, final Salt provider, final Credentials delegate) {
        this.channel = new Request(connection, 1);
        this.tokenProvider = provider;
        this.delegate = delegate;
    }

    /**
     * One read-write connection per host of the list, tried in turn, each with the given timeout.
     */
    public static CompositeBranch createChannel(final HostPortList hosts, final String serviceName, final String ioId, final long timeout) {
        // One HttpConnection for each host entry, at the same index, so the channel's children
        // line up with the hosts.
        final HttpConnection[] connections = new HttpConnection[hosts.entries.size];
        for (int i = 0; i < connections.length; i++) {
            connections[i] = ServerConnection.buildRwConnection(hosts.getEntry(i), serviceName, ioId);
            connections[i].setTimeout(timeout);
        }
        // Wrapping the connections in HostConnections instead of a plain child array is what lets
        // getHosts return the host list later.
        return new CompositeBranch(new HostConnections(hosts, connections));
    }

    /**
     * The connections of a channel built on a host list, which stays known to the client.
     */
    public static final class HostConnections implements CompositeBranch.ChildList {

        public final HostPortList hosts;
        public final CompositeBranch.ChildArray connections;

        public HostConnections(final HostPortList hosts, final HttpConnection[] connections) {
            this.hosts = hosts;
            this.connections = new CompositeBranch.ChildArray(connections);
        }

        @Override
        public int size() {
            return this.connections.size();
        }

        @Override
        public Branch get(final int i) {
            return this.connections.get(i);
        }
    }

    /**
     * Sets the timeout, in milliseconds, of every connection of the channel.
     */
    public void setTimeout(final long timeout) {
        // Expects the channel's connection to be a CompositeBranch whose children are
        // HttpConnections, as createChannel builds them, because both casts depend on it.
        final CompositeBranch.ChildList children = ((CompositeBranch) this.channel.connection).children;
        for (int i = 0; i < children.size(); i++) {
            ((HttpConnection) children.get(i)).setTimeout(timeout);
        }
    }

    /**
     * Starts a request whose auth headers come first; the caller writes the opcode and the fields
     * after them.
     */
    public Request.Builder newSecureRequest() throws IoException {
        final Request.Builder request = this.channel.createBuilder(null);
        // The headers are written before anything the caller adds. With no identity, the null from
        // getHeaders is passed to HEADER_WRITER as it is.
        AuthHeaders.HEADER_WRITER.write(request, this.getHeaders());
        return request;
    }

    /**
     * Rebuilds the headers only when the identity changes; with no identity there are none.
     */
    public synchronized AuthHeaders getHeaders() {
        // For example, two calls with equal identities build headers only once. A null identity
        // clears both fields, so the next identity that appears always triggers a rebuild.
        final Identity identity = this.getIdentity();
        if (identity == null) {
            this.cachedIdentity = null;
            this.cachedHeaders = null;
        } else if (!identity.equals(this.cachedIdentity)) {
            this.cachedIdentity = identity;
            // The new headers are built from the identity together with the token provider passed
            // to the constructor.
            this.cachedHeaders = AuthHeaders.of(identity, this.tokenProvider);
        }
        return this.cachedHeaders;
    }

    @Override
    public void updatePermissions(final Callback<Permissions> callback, final UserId user) {
        try {
            final Request.Builder request = this.newSecureRequest();
            // Opcode 50 asks for one user's permissions. The user id follows as a present flag of
            // true, a block of version 1, the TimeUuid and an end marker.
            request.writeByte((byte) 50);
            request.writeBoolean(true);
            request.beginBlock(1);
            TimeUuid.serializer.write(request, user.item);
            request.writeEnd();
            request.send(new Request.ResponseListener() {
                @Override
                public void onResponse(final LookaheadReader response) {
                    // The flag decides whether a Permissions value or a serialized exception is
                    // read next from the same stream.
                    if (response.readBoolean()) {
                        callback.onSuccess((Permissions) Permissions.SERIALIZER.read(response));
                    } else {
                        callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(final Exception error) {
                    callback.onFailure(error);
                }
            });
        } catch (final Exception e) {
            // Exceptions thrown while building or sending, including the IoException that
            // newSecureRequest may throw, go to the callback instead of the caller.
            callback.onFailure(e);
        }
    }

    @Override
    public void updateAllPermissions(final Callback<Permissions[]> callback, final IdCache.ArrayStore<UserId> users) {
        try {
            final Request.Builder request = this.newSecureRequest();
            // Opcode 51 sends a long count, then each user id framed as in updatePermissions.
            request.writeByte((byte) 51);
            request.writeLong(users.list.size);
            for (long i = 0; i < users.list.size; i++) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, users.get(i).item);
                request.writeEnd();
            }
            request.send(new Request.ResponseListener() {
                @Override
                public void onResponse(final LookaheadReader response) {
                    if (response.readBoolean()) {
                        final long n = response.readLong();
                        // The reply count is cast to int for the array size. For example, a count
                        // of 3 gives three Permissions read one after another.
                        final Permissions[] result = new Permissions[(int) n];
                        for (int i = 0; i < n; i++) {
                            result[i] = (Permissions) Permissions.SERIALIZER.read(response);
                        }
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(final Exception error) {
                    callback.onFailure(error);
                }
            });
        } catch (final Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * The hosts of the channel: those it was built on, or the servers of the connection it is
     * supplied by; null when the channel does not know them.
     */
    @Override
    public HostPortList getHosts() {
        // Which host list is returned depends on the class of the channel's child list, so the
        // same CompositeBranch cast as in setTimeout applies.
        final CompositeBranch.ChildList children = ((CompositeBranch) this.channel.connection).children;
        if (children instanceof HostConnections) {
            return ((HostConnections) children).hosts;
        }
        if (children instanceof ConnectionSupplier) {
            // For a channel supplied by a ConnectionSupplier, the hosts are the server list of
            // that supplier's owner.
            return ((ConnectionSupplier) children).owner.servers;
        }
        return null;
    }

    @Override
    public void fetchStatus(final Callback<Activation> callback) {
        // Opcodes 90 to 95 carry no arguments and differ only in how the success value is read.
        this.send(callback, (byte) 90, response -> (Activation) Activation.codec.read(response));
    }

    @Override
    public void requestAck(final VoidCallback callback) {
        this.sendVoid(callback, (byte) 91);
    }

    @Override
    public void fetchText(final Callback<String> callback) {
        // The success value is one string read right after the flag.
        this.send(callback, (byte) 92, LookaheadReader::readString);
    }

    @Override
    public void fetchRecord(final Callback<SessionState> callback) {
        this.send(callback, (byte) 93, response -> (SessionState) SessionState.codec.read(response));
    }

    @Override
    public void closeSession(final VoidCallback callback) {
        this.sendVoid(callback, (byte) 94);
    }

    @Override
    public void ping(final Callback<Boolean> callback) {
        this.send(callback, (byte) 95, LookaheadReader::readBoolean);
    }

    /**
     * Sends a request of the given code alone; the reply carries only the success flag.
     */
    public void sendVoid(final VoidCallback callback, final byte code) {
        // Adapts a VoidCallback to the generic send. The reader returns null without reading
        // anything, and onSuccess drops that null.
        this.send(new Callback<Void>() {
            @Override
            public void onSuccess(final Void value) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(final Exception error) {
                callback.onFailure(error);
            }
        }, code, response -> null);
    }

    /**
     * Sends a request of the given code alone; a reply with the success flag set carries the value
     * that the reader takes from it, any other one a serialized exception.
     */
    private <T> void send(final Callback<T> callback, final byte code, final ReplyReader<T> reader) {
        try {
            final Request.Builder request = this.newSecureRequest();
            request.writeByte(code);
            request.send(new Request.ResponseListener() {
                @Override
                public void onResponse(final LookaheadReader response) {
                    // reader runs only after a true flag, with the stream positioned at the start
                    // of the value.
                    if (response.readBoolean()) {
                        callback.onSuccess(reader.read(response));
                    } else {
                        callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(final Exception error) {
                    callback.onFailure(error);
                }
            });
        } catch (final Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Reads the value of a successful reply.
     */
    private interface ReplyReader<T> {

        /**
         * Reads just the value: the success flag is already consumed, so the reader must not read
         * it again.
         */
        T read(LookaheadReader response);
    }

    @Override
    public Role getToken() {
        // With no delegate, every identity query answers null or false, so getHeaders then yields
        // no headers.
        return this.delegate != null ? this.delegate.getToken() : null;
    }

    @Override
    public UserId getPrincipal() {
        return this.delegate != null ? this.delegate.getPrincipal() : null;
    }

    @Override
    public boolean hasToken() {
        return this.delegate != null && this.delegate.hasToken();
    }

    @Override
    public Identity getIdentity() {
        return this.delegate != null ? this.delegate.getIdentity() : null;
    }

    @Override
    public boolean hasIdentity() {
        return this.delegate != null && this.delegate.hasIdentity();
    }
}
