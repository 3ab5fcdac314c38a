/*
 * Second step of a wall load: once the single-post store yields the key's Region, this class sends
 * the key and that Region to the post-list store. The Long in that store's reply is reported to
 * the waiting callback.
 */
package app.wall2;

import app.ids.Region;
import app.ids.Wrapper;
import app.posts.PostCountCallback;
import app.posts.PostListController;
import app.render4.Callback;
import q2.Request;

public final class WallPostCallback
extends Callback<Region> {
    public final WallComponent wallComponent;
    public final Callback<Long> callback;
    public final Wrapper.Holder key;

    public WallPostCallback(WallComponent outer, Callback.MainThreadCallback<Long> cb, Wrapper.Holder key) {
        this.wallComponent = outer;
        this.callback = cb;
        this.key = key;
    }

    @Override
    public final void onFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void onSuccess(Region value) {
        Region data = value;
        // Failures at either step, including errors while writing this request, end up in the same
        // Long callback.
        Callback<Long> callback = this.callback;
        Wrapper.Holder key = this.key;
        PostListController listStore = (PostListController)this.wallComponent.entries;
        try {
            Request.Builder writer = listStore.newRequest();
            // After the byte come the key, written by the list serializer, and then the Region; a
            // null Region from WallDataCallback is passed to the serializer as it is.
            writer.writeByte((byte)24);
            listStore.listSerializer.write(writer, key);
            Region.serializer.write(writer, data);
            writer.send(new PostCountCallback(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
