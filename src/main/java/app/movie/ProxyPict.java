/*
 * Stands in for a picture that is loaded lazily from a Handle, drawing through the loaded delegate
 * once there is one and through a fallback surface until then. Each draw call raises openCount and
 * each release lowers it. The first draw either opens an existing delegate or calls loadDelegate,
 * which shares a single pending PictImage.loadAsync among callers and parks their callbacks in a
 * list that notifySuccess or notifyFailure drain. Size, scale and blit calls consult the delegate
 * first, then the fallback, then give 0 or draw nothing. sync and the last release give up the
 * delegate, and the nested Entry interfaces map one named picture property onto getDelegate and
 * setDelegate.
 */
package app.movie;

import app.animation.LayeredMovie;
import graphics.Canvas2;
import app.decor.NullElement;
import app.error.UncheckedException;
import app.font2.Overlay;
import app.image.AbstractBitmap;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.atlas.Atlases.PageSet;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.resource.Resources;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.vfs.Handle;

public class ProxyPict extends PictImage {
    /**
     * Shared serializer; it reads every proxy back as EMPTY.
     */
    public static final ProxyPictSerializer SERIALIZER12;
    public static final ProxyPict EMPTY;
    static {
        // Static initializers run in textual order, so this block runs before the one that sets
        // defaultLoader and EMPTY is built with a null fallback. It also has a null data source,
        // so it reports size 0, draws nothing and completes loadDelegate at once.
        SERIALIZER12 = new ProxyPictSerializer();
        EMPTY = new ProxyPict((Handle)null);
    }
    /**
     * Fallback used by the one-argument constructor. It is read at construction, so changing it
     * affects only proxies made afterwards.
     */
    public static Overlay.OverlayBase defaultLoader;
    /**
     * Source that loadDelegate and getBytesAsync load the real picture from; null means there is
     * nothing to load.
     */
    public final Handle dataSource;
    /**
     * Non-null while a load started by loadDelegate is pending; notifySuccess and notifyFailure
     * reset it.
     */
    public Callback.MainThreadCallback loadCall;
    /**
     * Loaded picture that draws and queries forward to. It is null until a load completes, again
     * after sync, and, with keepDelegate off, after the last release.
     */
    public PictImage delegate;
    public final RenderSurface fallback;
    /**
     * Cached at construction; blitRegion uses it to choose whether the fallback gets the source
     * rectangle.
     */
    public final boolean fallbackIsStream;
    /**
     * When false, the delegate is dropped once openCount is back at 0, both on release and when a
     * load finishes with nothing open.
     */
    public boolean keepDelegate;
    /**
     * Count of draw calls not yet matched by release. Only the step from 0 to 1 opens the
     * delegate, and only the step from 1 to 0 releases it.
     */
    public int openCount;
    /**
     * Callers waiting on the current load. The notify methods drain it, while progress updates
     * only take a snapshot.
     */
    public final ObjectList<VoidCallback> callbacks;
    /**
     * Monitor taken around changes to delegate, openCount, loadCall and callbacks; the getters
     * read delegate without it.
     */
    public final Object lock;
    static {
        ProxyPict.defaultLoader = NullElement.INSTANCE;
    }
    /**
     * fallbackSurface may be null, in which case only a loaded delegate can draw or give a size.
     * keepDelegate starts true.
     */
    public ProxyPict(Handle dataSource, RenderSurface fallbackSurface) {
        this.openCount = 0;
        this.callbacks = new ObjectList<VoidCallback>(4, 0);
        this.lock = new Object();
        this.dataSource = dataSource;
        this.loadCall = null;
        this.delegate = null;
        this.fallback = fallbackSurface;
        this.fallbackIsStream = fallbackSurface instanceof FullRenderSurface;
        this.keepDelegate = true;
    }
    public ProxyPict(Handle dataSource) {
        this(dataSource, ProxyPict.defaultLoader);
    }
    /**
     * Always throws a NullPointerException, so instances come only from the constructors that take
     * a Handle.
     */
    public ProxyPict() {
        throw null;
    }
    /**
     * Snapshots the waiting callbacks and clears them and loadCall under the lock, then calls each
     * one outside it. A callback that calls loadDelegate again therefore finds no pending load and
     * starts a new one.
     */
    public static void notifyFailure(ProxyPict pict, Exception exception) {
        VoidCallback[] objs;
        synchronized(pict.lock) {
            objs = pict.callbacks.toArray(VoidCallback.class);
            pict.callbacks.clear();
            pict.loadCall = null;
        }
        int i;
        for(i = 0; i < objs.length; ++i) {
            objs[i].onFailure(exception);
        }
    }
    /**
     * Drains the list in the same way as notifyFailure, but each snapshotted callback gets
     * onSuccess.
     */
    public static void notifySuccess(ProxyPict pict) {
        VoidCallback[] objs;
        synchronized(pict.lock) {
            objs = pict.callbacks.toArray(VoidCallback.class);
            pict.callbacks.clear();
            pict.loadCall = null;
        }
        int i;
        for(i = 0; i < objs.length; ++i) {
            objs[i].onSuccess();
        }
    }
    @Override
    public final void blitRegion(Canvas2 canvas2, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, long renderHint) {
        // Reads delegate once into a local, so a concurrent sync or release that clears the field
        // cannot null it between the check and the call.
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            pictImage.blitRegion(canvas2, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
            return;
        }
        RenderSurface renderSurface = this.fallback;
        if(renderSurface == null) {
            return;
        }
        // Only a FullRenderSurface takes the source rectangle, so the source offset and size reach
        // the fallback only on this branch.
        if(this.fallbackIsStream) {
            ((FullRenderSurface)renderSurface).blitRegion(canvas2, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
            return;
        }
        // A plain surface only takes destination coordinates; the source rectangle (srcX..srcHeight) is
        // ignored here.
        renderSurface.drawRegion(canvas2, x, y, width, height, renderHint);
    }
    /**
     * Needs a loaded delegate and throws until a load completes. Unlike the draw and size methods,
     * it has no fallback; fill behaves the same way.
     */
    @Override
    public final void convert(AbstractBitmap abstractBitmap, AbstractBitmap abstractBitmap1) {
        PictImage pictImage = this.delegate;
        if(pictImage == null) {
            throw new UncheckedException("Proxy pict not ready.");
        }
        pictImage.convert(abstractBitmap, abstractBitmap1);
    }
    /**
     * Opens the picture for use and reports through voidCallback. Under the lock it picks one of
     * three paths: a first open with a delegate present opens that delegate, a first open without
     * one goes to loadDelegate, and later opens only report success. Example: at openCount 0 with
     * no delegate, z1 is set and the call goes to loadDelegate; a second draw then sees openCount
     * 1 and succeeds at once.
     */
    @Override
    public final void draw(final VoidCallback voidCallback, final PageSet options) {
        boolean z;
        boolean z1 = false;
        synchronized(this.lock) {
            if(this.openCount == 0) {
                if(this.delegate != null) {
                    z = true;
                }
                else {
                    z = false;
                    z1 = true;
                }
            }
            else {
                z = false;
            }
            ++this.openCount;
        }
        // The fallback is acquired on every draw, whatever path follows. The matching fallback
        // release happens in release.
        RefCounted refCounted = this.fallback;
        if(refCounted != null) {
            refCounted.acquire();
        }
        if(z1) {
            this.loadDelegate(voidCallback, options);
            return;
        }
        if(z) {
            // Read again because sync may have cleared delegate since the decision under the lock;
            // in that case the picture is loaded instead.
            final PictImage pictImage = this.delegate;
            if(pictImage == null) {
                this.loadDelegate(voidCallback, options);
                return;
            }
            // While the system reports paused, the delegate is opened on the calling thread.
            // Otherwise the open and the callback run later as a posted task.
            if(AppRegistry.SystemAccess.isPaused()) {
                pictImage.draw(null, options);
                if(voidCallback != null) {
                    voidCallback.onSuccess();
                }
            }
            else {
                AppRegistry.SystemAccess.post(new DelayedTask() {
                    @Override
                    public final void run() {
                        pictImage.draw(null, options);
                        if(voidCallback != null) {
                            voidCallback.onSuccess();
                        }
                    }
                });
            }
        }
        else if(voidCallback != null) {
            voidCallback.onSuccess();
        }
    }
    @Override
    public final void fill(AbstractBitmap abstractBitmap) {
        PictImage pictImage = this.delegate;
        if(pictImage == null) {
            throw new UncheckedException("Proxy pict not ready.");
        }
        pictImage.fill(abstractBitmap);
    }
    /**
     * Returns null, not anything from the fallback, until a delegate is loaded. getBytes,
     * getFormatKind, getPictInfo, getSpec and isEncoded do the same.
     */
    @Override
    public final AbstractBitmap asBitmap() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? null : pictImage.asBitmap();
    }
    /**
     * Without a delegate, loads a separate copy of the picture from dataSource just to read its
     * bytes. That copy is not stored as the delegate, and openCount is untouched. A null load
     * result is reported as success with null bytes.
     */
    @Override
    public final void getBytesAsync(final Callback<byte[]> callback) {
        PictImage delegate = this.delegate;
        if(delegate != null) {
            delegate.getBytesAsync(callback);
            return;
        }
        PictImage.loadAsync(new Callback() {
            @Override
            public final void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public final void onSuccess(Object result) {
                PictImage pictImage = (PictImage)result;
                if(pictImage != null) {
                    pictImage.getBytesAsync(callback);
                }
                else {
                    callback.onSuccess(null);
                }
            }
        }, this.dataSource);
    }
    @Override
    public final byte[] getBytes() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? null : pictImage.getBytes();
    }
    /**
     * Gives the delegate's height, else the fallback's height, else 0. The width and scale methods
     * follow the same order.
     */
    @Override
    public final int getHeight() {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.getHeight();
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.getHeight();
    }
    @Override
    public final Resources.Rendition getFormatKind() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? null : pictImage.getFormatKind();
    }
    /**
     * The intrinsic size methods fall back to the fallback's plain height and width, since the
     * fallback offers no intrinsic size here.
     */
    @Override
    public final int getIntrinsicHeight() {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.getIntrinsicHeight();
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.getHeight();
    }
    @Override
    public final int getIntrinsicWidth() {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.getIntrinsicWidth();
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.getWidth();
    }
    @Override
    public final LayeredMovie getPictInfo() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? null : pictImage.getPictInfo();
    }
    @Override
    public final Film getSpec() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? null : pictImage.getSpec();
    }
    @Override
    public final int getWidth() {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.getWidth();
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.getWidth();
    }
    @Override
    public final boolean isEncoded() {
        PictImage pictImage = this.delegate;
        return pictImage == null ? false : pictImage.isEncoded();
    }
    @Override
    public final int scaleY(int v) {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.scaleY(v);
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.scaleY(v);
    }
    @Override
    public final int scaleX(int v) {
        PictImage pictImage = this.delegate;
        if(pictImage != null) {
            return pictImage.scaleX(v);
        }
        RenderSurface renderSurface = this.fallback;
        return renderSurface == null ? 0 : renderSurface.scaleX(v);
    }
    /**
     * Makes sure a delegate exists, reporting through voidCallback. With a delegate present, or
     * with no dataSource, it reports success at once. Otherwise it queues the callback and, if no
     * load is pending, starts PictImage.loadAsync with a callback that stores the result. The
     * callback is queued before the pending check, so a load that is already running also reports
     * to it.
     */
    public final void loadDelegate(VoidCallback voidCallback, final PageSet options) {
        boolean z;
        synchronized(this.lock) {
            z = this.delegate != null;
        }
        if(z) {
            if(voidCallback != null) {
                voidCallback.onSuccess();
            }
        }
        else if(this.dataSource != null) {
            if(voidCallback != null) {
                synchronized(this.lock) {
                    this.callbacks.add(voidCallback);
                }
            }
            Callback.MainThreadCallback newCall;
            synchronized(this.lock) {
                // only one load runs at a time; later callers just wait in the callback list
                if(this.loadCall == null) {
                    // Handles the load result: under the proxy's lock it becomes the delegate, and
                    // it is opened with draw only if some draw is still outstanding.
                    newCall = new Callback.MainThreadCallback() {
                        @Override
                        public final void dispatchSuccess(Object result) {
                            PictImage pictImage = (PictImage)result;
                            try {
                                boolean open;
                                synchronized(ProxyPict.this.lock) {
                                    ProxyPict pict = ProxyPict.this;
                                    pict.delegate = pictImage;
                                    // openCount may have dropped back to 0 while loading, for
                                    // instance when release came first. In that case nothing is
                                    // opened, and with keepDelegate off the result is discarded.
                                    if(pict.openCount != 0) {
                                        open = true;
                                    }
                                    else {
                                        if(!pict.keepDelegate) {
                                            pict.delegate = null;
                                        }
                                        open = false;
                                    }
                                }
                                // Opening happens outside the lock. A null result leaves the
                                // delegate null, so the next first draw tries to load again.
                                if(open && pictImage != null) {
                                    pictImage.draw(null, options);
                                }
                                ProxyPict.notifySuccess(ProxyPict.this);
                            }
                            catch(Exception e) {
                                ProxyPict.notifyFailure(ProxyPict.this, e);
                            }
                        }

                        @Override
                        public final void dispatchProgress(float progress) {
                            ProxyPict pict = ProxyPict.this;
                            VoidCallback[] objs;
                            synchronized(pict.lock) {
                                objs = pict.callbacks.toArray(VoidCallback.class);
                            }
                            int i;
                            for(i = 0; i < objs.length; ++i) {
                                objs[i].onProgress(progress);
                            }
                        }

                        @Override
                        public final void dispatchFailure(Exception e) {
                            ProxyPict.notifyFailure(ProxyPict.this, e);
                        }
                    };
                    this.loadCall = newCall;
                }
                else {
                    newCall = null;
                }
            }
            // The load starts outside the lock, and only the caller that installed loadCall starts
            // it.
            if(newCall != null) {
                PictImage.loadAsync(newCall, this.dataSource);
            }
        }
        else if(voidCallback != null) {
            voidCallback.onSuccess();
        }
    }
    @Override
    public final void drawAt(Canvas2 canvas2, int x, int y) {
        // Draws the whole picture unscaled at (x, y), with time 0.
        this.blitRegion(canvas2, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), 0L);
    }
    @Override
    public final void drawAtTime(Canvas2 canvas2, int x, int y, long renderHint) {
        this.blitRegion(canvas2, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }
    /**
     * Draws the whole picture at the canvas origin at its own size.
     */
    @Override
    public final void drawFull(Canvas2 canvas2, long renderHint) {
        this.blitRegion(canvas2, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }
    /**
     * drawInRect and drawRegion map the whole source picture, as sized by getWidth and getHeight,
     * onto the given destination rectangle.
     */
    @Override
    public final void drawInRect(Canvas2 canvas2, int x, int y, int width, int height) {
        this.blitRegion(canvas2, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), 0L);
    }
    @Override
    public final void drawRegion(Canvas2 canvas2, int x, int y, int width, int height, long renderHint) {
        this.blitRegion(canvas2, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }
    /**
     * Hook called after the last release has brought openCount to 0 and released the delegate.
     */
    public void onClosed() {
    }
    /**
     * Hook called at the end of sync, after the delegate has been given up.
     */
    public void onReleased() {
    }
    /**
     * Undoes one draw. The fallback is released every time, while the delegate is released and
     * onClosed called only when openCount reaches 0. Example: two draws then two releases move
     * openCount through 1, 2, 1, 0, and only the second release touches the delegate. The delegate
     * is captured under the lock before it may be cleared, so it still gets released.
     */
    @Override
    public final void release() {
        boolean z;
        RefCounted refCounted;
        synchronized(this.lock) {
            --this.openCount;
            refCounted = null;
            if(this.openCount == 0) {
                z = true;
                refCounted = this.delegate;
                if(!this.keepDelegate) {
                    this.delegate = null;
                }
            }
            else {
                z = false;
            }
        }
        RefCounted refCounted1 = this.fallback;
        if(refCounted1 != null) {
            refCounted1.release();
        }
        if(z) {
            if(refCounted != null) {
                refCounted.release();
            }
            this.onClosed();
        }
    }
    /**
     * Detaches the delegate under the lock and syncs it outside the lock. After this, a first draw
     * has to load the picture again.
     */
    @Override
    public final void sync() {
        Syncable syncable;
        synchronized(this.lock) {
            syncable = this.delegate;
            this.delegate = null;
        }
        if(syncable != null) {
            syncable.sync();
        }
        this.onReleased();
    }

    /**
     * Generic get and set access to a stored picture of type P.
     */
    public interface Holder<P extends PictImage> {
        P get();

        void set(P pict);
    }

    /**
     * An object that shows a picture, which may be replaced.
     */
    public interface Entry {
        PictImage getDelegate();

        void setDelegate(PictImage pict);
    }

    /**
     * An Entry whose picture is its pict.
     */
    public interface PictHolder extends Entry {
        PictImage getPict();

        void setPict(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getPict();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setPict(pict);
        }
    }

    /**
     * An Entry whose picture is its avatar.
     */
    public interface AvatarHolder extends Entry {
        PictImage getAvatar();

        void setAvatar(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getAvatar();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setAvatar(pict);
        }
    }

    /**
     * An Entry whose picture is a member's picture.
     */
    public interface AvatarView extends Entry {
        PictImage getPicture();

        void setPicture(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getPicture();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setPicture(pict);
        }
    }

    /**
     * An Entry whose picture is its picture.
     */
    public interface Listener extends Entry {
        PictImage getPicture();

        void setPicture(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getPicture();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setPicture(pict);
        }
    }

    /**
     * An Entry whose picture is an achievement picture.
     */
    public interface PictureOwner extends Entry {
        PictImage getPicture();

        void setPicture(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getPicture();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setPicture(pict);
        }
    }

    /**
     * An Entry whose picture is its group picture.
     */
    public interface GroupHolder extends Entry {
        PictImage getGroup();

        void setGroup(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getGroup();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setGroup(pict);
        }
    }

    /**
     * An Entry whose picture is its image.
     */
    public interface ImageHolder extends Entry {
        PictImage getImage();

        void setImage(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getImage();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setImage(pict);
        }
    }

    /**
     * An Entry whose picture is its interval picture.
     */
    public interface IntervalOwner extends Entry {
        PictImage getInterval();

        void setInterval(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getInterval();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setInterval(pict);
        }
    }

    /**
     * An Entry whose picture is its receipt.
     */
    public interface ReceiptHolder extends Entry {
        PictImage getReceipt();

        void setReceipt(PictImage pict);

        @Override
        default PictImage getDelegate() {
            return getReceipt();
        }

        @Override
        default void setDelegate(PictImage pict) {
            setReceipt(pict);
        }
    }
}

