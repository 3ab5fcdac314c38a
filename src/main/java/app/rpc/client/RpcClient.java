/*
 * Client for a remote item service. Each call builds a request through newRequest, which writes
 * this thread's request id, auth headers and a flag, then appends an operation byte and the call's
 * arguments and sends them with a response listener. Every listener reads a success boolean first,
 * then either a payload or a serialized exception. Decoded items go through bindListener, so
 * ProxyPict entries later fetch their bytes via SessionOpener, which batches reads in the
 * pendingItems/pendingCallbacks queue under listLock. completeItem and completeBatch can preload
 * those delegates before reporting, and the Grantable queries are forwarded to the Credentials
 * delegate.
 */
package app.rpc.client;

import app.loader.Loader;
import app.loader.Serializer;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.movie.ProxyPict;
import app.bytes.LookaheadReader;
import app.tree.Branch;
import app.tree.CompositeBranch;
import q2.Request;
import app.http.HttpConnection;
import app.runtime.AppRegistry;
import app.proxy.HostPortList;
import account.UserId;
import app.security.Role;
import app.error.IoException;
import app.error.SerializableException;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.discovery.ServerConnection;
import app.security.AuthHeaders;
import app.security.Credentials;
import app.security.Grantable;
import app.security.Permissions;
import app.security.Identity;
import app.vfs.ByteSource;
import app.ids.Wrapper;
import app.ids.IdCache;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.security.Salt;

public abstract class RpcClient<T extends Identified, E extends Wrapper.Holder, Q> 
    implements Grantable {
    /**
     * Guards flushing and both pending lists, which SessionOpener fills and later copies and
     * clears together.
     */
    public final Object listLock = new Object();
    /**
     * Set by the first read that finds it false and cleared by the flush task when it takes the
     * queue, so at most one flush task is waiting at a time.
     */
    public boolean flushing = false;
    /**
     * Keys of items whose bytes are waiting for a batched request. Index i pairs with index i of
     * pendingCallbacks, so both lists must always grow and clear together.
     */
    public final ObjectList<E> pendingItems = new ObjectList<>(32, 0);
    public final ObjectList<ByteSource.ReadCallback> pendingCallbacks = new ObjectList<>(32, 0);


    /**
     * Every request builder comes from this channel, which is built over the connection given to
     * the constructor.
     */
    public final Request channel;
    public final Salt tokenProvider;
    /**
     * Guards only threadRequestIds. The token cache instead relies on the object's own monitor
     * through the synchronized getTokenProvider.
     */
    public final Object sessionLock = new Object();
    public final Credentials delegate;
    /**
     * The last identity seen by getTokenProvider, paired with cachedCredential. Both are set or
     * cleared together, so the credential is null whenever the token is.
     */
    public Identity cachedToken;
    public AuthHeaders cachedCredential;
    /**
     * Maps each calling thread to its request id. It is written by setRequestId and read by
     * newRequest and newFlaggedRequest, always under sessionLock.
     */
    public final IdMap<Thread, Long> threadRequestIds;


    public RpcClient(Branch connection, Salt provider, Credentials iDelegate) {

        this.channel = new Request(connection, 1);
        this.threadRequestIds = new IdMap<>(16);
        this.tokenProvider = provider;
        this.cachedToken = null;
        this.cachedCredential = null;
        this.delegate = iDelegate;
    }

    /**
     * Sets the timeout, in milliseconds, of every connection of the pool.
     */
    public final void setTimeout(long timeout) {
        // The casts assume the channel's connection is a CompositeBranch whose children are
        // HttpConnections, as createPool builds it; any other Branch makes them throw
        // ClassCastException.
        CompositeBranch.ChildList children = ((CompositeBranch) channel.connection).children;
        for (int i = 0; i < children.size(); i++) {
            ((HttpConnection) children.get(i)).setTimeout(timeout);
        }
    }

    public abstract Serializer<T> newItemDeserializer();

    public abstract Serializer<E> newItemSerializer();

    /**
     * Returns null unless a subclass overrides it.
     */
    public Serializer<Q> newQuerySerializer() {
        return null;
    }

    /**
     * For a ProxyPict.Entry whose delegate is a ProxyPict, this swaps in a fresh ProxyPict backed
     * by a SessionOpener for this client and item, so the entry's bytes are later fetched through
     * the batched queue. Any other item, including null, is left unchanged.
     */
    public void bindListener(Identified item) {
        if (item != null && item instanceof ProxyPict.Entry) {
            ProxyPict.Entry entry = (ProxyPict.Entry)item;

            if (entry.getDelegate() != null) {
                if (entry.getDelegate() instanceof ProxyPict) {

                    SessionOpener handle = new SessionOpener(this, item);
                    entry.setDelegate(new ProxyPict(handle));
                }
            }
        }
    }

    public static void completeItem(
        Callback callback, 
        Identified item, 
        boolean standalone
    ) {

        // The callback waits for loadDelegate only when standalone is true and the item is an
        // entry with a ProxyPict delegate, and a load failure then replaces success. Every other
        // case reports the item at once.
        if (standalone) {
            if (item != null && item instanceof ProxyPict.Entry) {
                ProxyPict.Entry entry = (ProxyPict.Entry)item;

                if (entry.getDelegate() != null) {
                    if (entry.getDelegate() instanceof ProxyPict) {

                        final ProxyPict proxy = (ProxyPict)entry.getDelegate();
                        proxy.loadDelegate(new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess(item);
                            }

                            @Override
                            public void onFailure(Exception error) {
                                callback.onFailure(error);
                            }
                        }, AppRegistry.RequestFactory.getDefaultContext());
                    } else {
                        callback.onSuccess(item);
                    }
                } else {
                    callback.onSuccess(item);
                }
            } else {
                callback.onSuccess(item);
            }
        } else {
            callback.onSuccess(item);
        }
    }


    public static void completeBatch(
            Callback callback, 
            IdCache batch, 
            boolean standalone) {
        if (standalone) {
            // Only the first item's type is checked, yet the loop casts every item to
            // ProxyPict.Entry, so a batch mixing entries with other items throws
            // ClassCastException.
            if (batch != null && batch.list.size > 0 && batch.get(0L) instanceof ProxyPict.Entry) {
                final IdCache ids = batch;

                // Each ProxyPict delegate loads into its own child of this root loader.
                // attachCallDone then reports the whole batch once, either on success or with the
                // root's failure.
                Loader.RootLoader primary = Loader.RootLoader.createRoot();
                for (long i = 0; i < ids.list.size; i++) {
                    ProxyPict.Entry entry = (ProxyPict.Entry)ids.get(i);

                    if (entry.getDelegate() != null) {
                        if (entry.getDelegate() instanceof ProxyPict) {
                            final ProxyPict proxy = (ProxyPict)entry.getDelegate();
                            proxy.loadDelegate(
                                primary.createChildLoader(), 
                                AppRegistry.RequestFactory.getDefaultContext());
                        }
                    }
                }

                primary.attachCallDone(new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(ids);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        callback.onFailure(error);
                    }
                });
            } else {
                callback.onSuccess(batch);
            }
        } else {
            callback.onSuccess(batch);
        }
    }

    /**
     * Stores the id for the calling thread, and every later request built on that thread carries
     * it until another call replaces it. Other threads are unaffected.
     */
    public void setRequestId(long id) {
        synchronized(sessionLock) {
            threadRequestIds.put(Thread.currentThread(), id);
        }
    }

    /**
     * The request body is only the byte 80, and LongCallback hands the long from the reply to the
     * listener. Errors raised while building or sending go to the listener, not the caller.
     */
    public void fetchVersion(Callback<Long> listener) {
        try {
            Request.Builder req = newRequest();
            req.writeByte((byte)80);

            req.send(new LongCallback(listener));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void fetchVersionWithKey(Callback<Long> listener, UserId key) {
        try {
            Request.Builder req = newRequest();
            req.writeByte((byte)81);

            // A presence flag comes first, then, only when a key is given, a block holding its
            // TimeUuid. key.item must be a TimeUuid, or the cast throws and the catch passes the
            // exception to the listener.
            if (key != null) {
                req.writeBoolean(true);
                req.beginBlock(1);
                TimeUuid.serializer.write(
                    req, (TimeUuid)key.item);

                req.writeEnd();
            } else {
                req.writeBoolean(false);
            }

            req.send(new LongValueCallback(listener));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void sendKey(Callback listener, Wrapper.Holder item) {
        try {
            Request.Builder req = newRequest();
            // After the byte 42 comes the item, written through a raw-typed serializer so any
            // Wrapper.Holder is accepted. The reply is a single boolean decoded by
            // BooleanCallback.
            req.writeByte((byte)42);

            ((Serializer) newItemSerializer()).write(req, item);
            req.send(new BooleanCallback(listener));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void fetchRange(
            Callback listener, 
            long count, 
            UserId sortKey,
            boolean standalone) {

        try {

            Request.Builder req = newRequest();
            req.writeByte((byte)71);

            // The start index is always 0 here, unlike fetchItemList. It is followed by the count,
            // the optional sort-key block and the standalone flag.
            req.writeLong(0L);
            req.writeLong(count);

            if (sortKey != null) {
                req.writeBoolean(true);
                req.beginBlock(1);
                TimeUuid.serializer.write(
                    req, (TimeUuid)sortKey.item);

                req.writeEnd();
            } else {
                req.writeBoolean(false);
            }

            req.writeBoolean(standalone);

            // The same standalone value goes both into the request and into ItemBatchCallback,
            // where it decides whether completeBatch preloads delegates.
            req.send(new ItemBatchCallback(
                this, listener, standalone));

        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void fetchRangeNoFlag(
            Callback listener, 
            long count, 
            UserId sortKey) {

        // This form never asks for delegate preloading.
        fetchRange(listener, count, sortKey, false);
    }

    public void fetchItem(
            Callback<T> listener, 
            E key, 
            boolean standalone) {

        try {

            Request.Builder req = newRequest();
            req.writeByte((byte)60);

            E item = (E)key;
            newItemSerializer().write(req, item);
            req.writeBoolean(standalone);

            req.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader response) {

                    boolean success = response.readBoolean();

                    if (success) {
                        // bindListener runs before completeItem, so any preload acts on the
                        // SessionOpener-backed delegate rather than the one that was deserialized.
                        T result = newItemDeserializer().read(response);
                        bindListener(result);
                        completeItem(listener, result, standalone);
                    } else {
                        listener.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    listener.onFailure(error);
                }
            });

        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void fetchItemList(
            Callback<IdCache<T, E>> listener, 
            long startIndex, 
            long count,
            boolean standalone) {

        try {

            Request.Builder req = newRequest();
            req.writeByte((byte)70);

            // The body is the start index, the count and the standalone flag. The reply is decoded
            // the same way as ItemBatchCallback but inline.
            req.writeLong(startIndex);
            req.writeLong(count);

            req.writeBoolean(standalone);

            req.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader response) {

                    boolean success = response.readBoolean();

                    if (success) {
                        long n = response.readLong();
                        IdCache result = new IdCache(n);

                        // Items are read back to back from the stream, bound and added in server
                        // order, so the loop has to consume exactly n of them.
                        for (long i = 0; i < n; i++) {
                            T item = newItemDeserializer().read(response);
                            bindListener(item);

                            result.add(item);
                        }

                        completeBatch(listener, result, standalone);
                    } else {
                        listener.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    listener.onFailure(error);
                }
            });

        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    public void fetchItemListNoFlag(
            Callback<IdCache<T, E>> listener, 
            long startIndex, 
            long count) {

        fetchItemList(listener, startIndex, count, false);
    }

    public void fetchBatch(
        Callback<IdCache<T, E>> listener, 
        IdCache.ArrayStore<E> keys,
        boolean standalone) {

        // An empty key list is answered at once with an empty IdCache, and no request is sent.
        if (keys.list.size > 0) {

            try {

                Request.Builder req = newRequest();
                req.writeByte((byte)61);

                // The body is a count prefix, then each key serialized in order, then the
                // standalone flag. For example, three keys give count 3 followed by three
                // serialized keys.
                req.writeLong(keys.list.size);

                for (long i = 0; i < keys.list.size; i++) {
                    E item = (E)keys.get(i);

                    newItemSerializer().write(req, item);
                }

                req.writeBoolean(standalone);

                req.send(new Request.ResponseListener() {

                    @Override
                    public void onResponse(LookaheadReader response) {

                        boolean success = response.readBoolean();

                        if (success) {
                            long n = response.readLong();
                            IdCache result = new IdCache(n);

                            for (long i = 0; i < n; i++) {
                                T item = newItemDeserializer().read(response);
                                bindListener(item);

                                result.add(item);
                            }

                            completeBatch(listener, result, standalone);
                        } else {
                            listener.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        listener.onFailure(error);
                    } 
                });

            } catch (Exception e) {
                listener.onFailure(e);
            }
        } else {
            listener.onSuccess(new IdCache(0L));
        }
    }

    @Override
    public void updatePermissions(Callback<Permissions> listener, UserId user) {
        try {
            Request.Builder req = newRequest();
            req.writeByte((byte)50);

            // The presence flag is always true here. A null user throws NullPointerException at
            // user.item, and the catch hands that exception to the listener.
            req.writeBoolean(true);
            req.beginBlock(1);
            TimeUuid.serializer.write(req, (TimeUuid)user.item);
            req.writeEnd();

            req.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader response) {
                    if (response.readBoolean()) {
                        listener.onSuccess((Permissions) Permissions.SERIALIZER.read(response));
                    } else {
                        listener.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    listener.onFailure(error);
                }
            });
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    @Override
    public void updateAllPermissions(Callback<Permissions[]> listener, IdCache.ArrayStore<UserId> users) {
        try {
            Request.Builder req = newRequest();
            req.writeByte((byte)51);

            // Each user is written after the count as its own presence flag and TimeUuid block.
            // For example, two users give count 2 followed by two flag-and-block pairs.
            req.writeLong(users.list.size);
            for (long i = 0; i < users.list.size; i++) {
                UserId user = users.get(i);
                req.writeBoolean(true);
                req.beginBlock(1);
                TimeUuid.serializer.write(req, (TimeUuid)user.item);
                req.writeEnd();
            }

            req.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader response) {
                    if (response.readBoolean()) {
                        long n = response.readLong();
                        // The result length follows the count the server returns, not the number
                        // of users sent.
                        Permissions[] result = new Permissions[(int)n];
                        for (int i = 0; i < n; i++) {
                            result[i] = (Permissions) Permissions.SERIALIZER.read(response);
                        }
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    listener.onFailure(error);
                }
            });
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    @Override
    public Role getToken() {
        // Each Grantable query falls back to null or false when no Credentials delegate was given.
        return delegate != null? delegate.getToken() : null;
    }

    @Override
    public UserId getPrincipal() {
        return delegate != null? delegate.getPrincipal() : null;
    }

    @Override
    public boolean hasToken() {
        return delegate != null? delegate.hasToken() : false;
    }

    @Override
    public Identity getIdentity() {
        return delegate != null? delegate.getIdentity() : null;
    }

    @Override
    public boolean hasIdentity() {
        return delegate != null? delegate.hasIdentity() : false;
    }

    /**
     * The header order is fixed: the builder takes this thread's request id, which is null if
     * setRequestId was never called on it, then the auth headers, then a false flag. Only after
     * that do callers write their operation byte.
     */
    public Request.Builder newRequest() throws IoException {

        Long requestId = null;
        synchronized(sessionLock) {
            requestId = threadRequestIds.get(Thread.currentThread());
        }

        Request.Builder req = channel.createBuilder(requestId);
        {
            // The headers come from getTokenProvider, which rebuilds them only when the identity
            // has changed since the last request.
            AuthHeaders.HEADER_WRITER.write(req, this.getTokenProvider());
        }

        req.writeBoolean(false);

        return req;
    }

    /**
     * Synchronized on the client so the token and credential pair changes as a unit. For example,
     * identity A and then A again reuses A's headers, B rebuilds them, and a null identity clears
     * both and returns null.
     */
    public synchronized AuthHeaders getTokenProvider() {

        Identity iToken = this.getIdentity();
        if (iToken == null) {
            if (cachedToken != null) {
                cachedToken = null;
                cachedCredential = null;
            }
        } else if (!iToken.equals(cachedToken)) {
            cachedToken = iToken;
            cachedCredential = AuthHeaders.of(iToken, this.tokenProvider);
        }
        return cachedCredential;
    }

    /**
     * Builds the same layout as newRequest, except that the flag after the auth headers is true.
     */
    public Request.Builder newFlaggedRequest() throws IoException {

        Long requestId = null;
        synchronized(sessionLock) {
            requestId = threadRequestIds.get(Thread.currentThread());
        }

        Request.Builder req = channel.createBuilder(requestId);
        {
            AuthHeaders.HEADER_WRITER.write(req, this.getTokenProvider());
        }

        req.writeBoolean(true);

        return req;
    }

    public static CompositeBranch createPool(
        HostPortList entries,
        String afScope,
        String afContext,
        String packageId
    ) {

        // Builds one connection per host-port entry through ServerConnection.buildRoConnection,
        // with the shared scope, context and package id. An empty list yields a pool with no
        // children.
        HttpConnection[] connections = new HttpConnection[entries.entries.size];

        for (int i = 0; i < entries.entries.size; i++) {

            HttpConnection con = ServerConnection.buildRoConnection(
                entries.getEntry(i),
                afScope,
                afContext,
                packageId);

            connections[i] = con;
            // Every pooled connection gets the same timeout of 90000 ms.
            connections[i].setTimeout(90000L);
        }

        return new CompositeBranch(new CompositeBranch.ChildArray(connections));
    }
}
