/*
 * Manages wall entries for a named group over three server connections: a channel, a post-list
 * store and a single-post store, all built by create from names formed with the group. getEntry
 * hands out one WallCache per key and drops them all when the signed-in principal changes. A cache
 * load calls sendRequest, which asks the single-post store for the key's Region through
 * WallDataCallback. WallPostCallback then sends that Region and the key to the post-list store,
 * and the Long in its reply is what the cache records as server time.
 */
package app.wall2;

import account.UserId;
import app.channel.ChannelApi;
import app.channel.ChannelImpl;
import app.discovery.ServerConnection;
import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.network.CachingManager;
import app.posts.PostListController;
import app.posts.PostView;
import app.posts.PostsView;
import app.posts.SinglePostCallback;
import app.posts.SinglePostController;
import app.render4.Callback;
import app.security.Salt;
import app.serial.OptionalWrapper;
import app.session3.UserManager;
import app.store2.IdMap;
import app.store2.ObjectList;
import q2.Request;

public final class WallComponent<W extends Wrapper.Holder>
extends CachingManager {
    public static final CachingManager.NameFormatter TYPE = new CachingManager.NameFormatter("wall");
    /**
     * One WallCache per key, valid only for the principal held in lastSelection.
     */
    public final IdMap<W, WallCache<W>> cacheMap;
    /**
     * Principal that the cached entries belong to; it is null before the first change and while
     * nobody is signed in.
     */
    public UserId lastSelection;
    public final PostsView<W> entries;
    public final PostView<W> shownStore;
    public final WallFilter<W> filter;

    public WallComponent(UserManager accounts, ChannelImpl channel, PostListController entries, SinglePostController shownStore, WallFilter<W> filter) {
        super(accounts, channel);
        this.cacheMap = new IdMap<>(8);
        this.lastSelection = null;
        this.entries = entries;
        this.shownStore = shownStore;
        this.filter = filter;
    }

    public static WallComponent create(UserManager accounts, ServerConnection connections, String group, Serializer serializerFactory, WallFilter filter) {
        CachingManager.NameFormatter formatter = WallComponent.TYPE;
        // Each connection is created from a name built by appendSuffix for the group and uses the
        // connections' shared salt.
        String channelName = formatter.appendSuffix(group);
        Salt channelMode = connections.salt;
        ChannelImpl channel = new ChannelImpl<>(connections.createRequest(channelName, null), channelMode, accounts, serializerFactory);
        // the following results are created and discarded
        formatter.appendSuffix(group);
        new ObjectList<>(32, 0);
        new ObjectList<>(32, 0);
        new IdMap<>(16);
        String entryName = formatter.appendSuffix(group);
        Salt entryMode = connections.salt;
        PostListController entries = new PostListController<>(connections.createRequest(entryName, "entry"), entryMode, accounts, serializerFactory);
        String shownName = formatter.appendSuffix(group);
        Salt shownMode = connections.salt;
        SinglePostController shownStore = new SinglePostController<>(connections.createRequest(shownName, "shown"), shownMode, accounts, serializerFactory);
        // the following results are created and discarded
        formatter.appendSuffix(group);
        new ObjectList<>(32, 0);
        new ObjectList<>(32, 0);
        new IdMap<>(16);
        new OptionalWrapper.OptionalCodec<>(serializerFactory);
        new OptionalWrapper.OptionalValueHolder.OptionalValueCodec<>(serializerFactory);
        return new WallComponent<>(accounts, channel, entries, shownStore, filter);
    }

    public final void sendRequest(Callback<Region> result, W key) {
        WallDataCallback wrapped = new WallDataCallback(result);
        Wrapper.Holder userId = this.getPrincipal();
        SinglePostController store = (SinglePostController)this.shownStore;
        try {
            Request.Builder writer = store.newRequest();
            // Request layout: a leading byte, the serialized key, an optional principal id, then a
            // trailing false flag.
            writer.writeByte((byte)1);
            store.serializer.write(writer, key);
            // With a principal, the true flag is followed by a count of one, its TimeUuid and an
            // end marker; without one, only false is written.
            if (userId != null) {
                writer.writeBoolean(true);
                writer.writeInt(1);
                TimeUuid.serializer.write(writer, (TimeUuid)userId.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeBoolean(false);
            // The reply is unwrapped by WallDataCallback before it reaches the caller.
            writer.send(new SinglePostCallback(store, wrapped));
        } catch (Exception e) {
            // Errors while building or sending the request reach the callback instead of
            // propagating to the caller.
            wrapped.onFailure(e);
        }
    }

    public final WallCache<W> getEntry(W key) {
        boolean different;
        UserId user = this.getPrincipal();
        UserId prevUser = this.lastSelection;
        IdMap<W, WallCache<W>> cache = this.cacheMap;
        // Example: a previous principal A with current B, or A with current null, counts as
        // different and clears every entry; null with null, or A with A, keeps them.
        if ((prevUser != null || user == null) && (prevUser == null || prevUser.equals(user))) {
            different = false;
        } else {
            different = true;
        }
        if (different) {
            cache.clear();
            this.lastSelection = user;
        }
        WallCache<W> entry = cache.get(key);
        if (entry == null) {
            // Created lazily and reused by later calls for the same key until the next principal
            // change.
            entry = new WallCache<W>(this, key);
            cache.put(key, entry);
        }
        return entry;
    }

    @Override
    public final ChannelApi getService() {
        return (ChannelApi)this.delegate;
    }

    @Override
    public final String getName() {
        return "wall";
    }

    public static interface WallFilter<W extends Wrapper.Holder> {
        public boolean accept(W key, UserId user);
    }
}
