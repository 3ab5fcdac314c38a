/*
 * A Film that stands in for another film read lazily from an upstream handle, drawing from a
 * fallback RenderSurface until that film is loaded. Size and draw calls go to the loaded film when
 * present, else to the source, else return 0 or draw nothing, while fill and convert throw until
 * loading finishes. load counts opens and, on a first open with nothing loaded, openSource starts
 * one upstream read whose main-thread callback installs the film, loads it if opens remain, and
 * notifies every queued listener. release counts down, releasing the loaded film only on the last
 * release. Shared state is guarded by lock.
 */
package app.movie;

import app.animation.LayeredMovie;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import graphics.Canvas2;
import app.decor.NullElement;
import app.error.UncheckedException;
import app.font2.Overlay;
import app.resource.Resources;
import app.image.AbstractBitmap;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.loader.Loader;
import app.atlas.Atlases.PageSet;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.vfs.ByteSource;
import app.vfs.Handle;

public final class ProxyFilm extends Film {
    /**
     * Shared serializer instance for this type.
     */
    public static final Adapter adapter = new Adapter();
    /**
     * Single instance that Adapter.readObject returns for every read.
     */
    public static final ProxyFilm placeholder = new ProxyFilm();

    /**
     * Drops the proxied film, so the next open loads it again, and passes the sync on to it.
     */
    @Override
    public final void sync() {
        Film film;
        synchronized (this.lock) {
            film = this.proxied;
            this.proxied = null;
        }
        // Runs after leaving the lock, so the dropped film's sync never holds this proxy's lock.
        if (film != null) {
            film.sync();
        }
    }
    /**
     * Mutable static read by each new instance's constructor as its fallback surface.
     */
    public static Overlay.OverlayBase defaultSource = NullElement.INSTANCE;

    /**
     * Fallback surface for drawing and sizes while no proxied film is loaded; acquired on every
     * load and released on every release.
     */
    public final RenderSurface source;
    /**
     * Cached type test, so blitRegion can pass the full source rectangle to surfaces that accept
     * one.
     */
    public final boolean sourceIsFilm;
    /**
     * When false, the proxied film is dropped once the open count reaches zero, so the next load
     * reads upstream again.
     */
    public final boolean keepProxy;
    /**
     * Handle the film is read from; when null, openSource returns without reading.
     */
    public final Handle upstream;
    /**
     * Loaded film; null until a read succeeds, and reset by sync.
     */
    public Film proxied;
    /**
     * Number of load calls not yet matched by release.
     */
    public int openCount;
    /**
     * Callback of the read under way; while non-null, further openSource calls only queue their
     * listener instead of starting a second read.
     */
    public Callback.MainThreadCallback pendingOpen;
    /**
     * Callbacks waiting on the current read; emptied on success or failure.
     */
    public final ObjectList<VoidCallback> listeners;
    /**
     * Guards proxied, openCount, pendingOpen and listeners.
     */
    public final Object lock;

    /**
     * With no upstream, openSource returns at once for instances built here, so they only draw
     * through their source.
     */
    public ProxyFilm() {
        this.openCount = 0;
        this.pendingOpen = null;
        this.listeners = new ObjectList(4, 0);
        this.lock = new Object();
        this.upstream = null;
        this.proxied = null;
        this.source = defaultSource;
        this.sourceIsFilm = this.source instanceof FullRenderSurface;
        this.keepProxy = true;
    }

    /**
     * Takes and clears the listeners under the lock, and clears pendingOpen so a later openSource
     * starts a fresh read; onFailure runs after the lock is left, so a callback may call load
     * again.
     */
    public static void failListeners(final ProxyFilm proxy, final Exception e) {
        final VoidCallback[] arr;
        synchronized (proxy.lock) {
            arr = proxy.listeners.toArray(VoidCallback.class);
            proxy.listeners.clear();
            proxy.pendingOpen = null;
        }
        for (int i = 0; i < arr.length; ++i) {
            arr[i].onFailure(e);
        }
    }

    /**
     * Same snapshot-and-clear as failListeners, but reports onSuccess.
     */
    public static void notifySuccess(final ProxyFilm proxy) {
        final VoidCallback[] arr;
        synchronized (proxy.lock) {
            arr = proxy.listeners.toArray(VoidCallback.class);
            proxy.listeners.clear();
            proxy.pendingOpen = null;
        }
        for (int i = 0; i < arr.length; ++i) {
            arr[i].onSuccess();
        }
    }

    @Override
    public final void blitRegion(final Canvas2 c, final int x, final int y, final int width, final int height, final int srcX, final int srcY, final int srcWidth, final int srcHeight, final long renderHint) {
        // The field is copied once into a local, so a concurrent sync clearing it cannot land
        // between the null test and the call.
        Film proxied;
        if ((proxied = this.proxied) != null) {
            proxied.blitRegion(c, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
        }
        else {
            final RenderSurface source;
            if ((source = this.source) != null) {
                if (this.sourceIsFilm) {
                    ((FullRenderSurface)source).blitRegion(c, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
                }
                else {
                    // A plain surface only takes destination coordinates; the source rectangle is
                    // dropped on this path.
                    source.drawRegion(c, x, y, width, height, renderHint);
                }
            }
        }
    }

    /**
     * No fallback to the source here: without a loaded film this throws.
     */
    @Override
    public final void fill(final AbstractBitmap into) {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            proxied.fill(into);
            return;
        }
        throw new UncheckedException("Proxy film not ready.");
    }

    @Override
    public final void release() {
        // Only the call that brings the count from 1 to 0 captures the film; e.g. two loads then
        // two releases go 2 to 1 (nothing) and 1 to 0 (film released).
        boolean b = false;
        Film proxied = null;
        synchronized (this.lock) {
            b = (--this.openCount == 0);
            if (b) {
                if (this.proxied != null) {
                    proxied = this.proxied;
                    if (!this.keepProxy) {
                        this.proxied = null;
                    }
                }
            }
        }
        // The source is released on every call, matching the acquire done on every load.
        final RenderSurface source;
        if ((source = this.source) != null) {
            source.release();
        }
        // The film's own release runs outside the lock.
        if (b && proxied != null) {
            proxied.release();
        }
    }

    /**
     * Returns null while nothing is loaded.
     */
    @Override
    public final LayeredMovie decode() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.decode();
        }
        return null;
    }

    /**
     * Throws like fill while no film is loaded.
     */
    @Override
    public final void convert(final AbstractBitmap into, final AbstractBitmap stencil) {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            proxied.convert(into, stencil);
            return;
        }
        throw new UncheckedException("Proxy film not ready.");
    }

    /**
     * Falls back from proxied film to source to 0, the same order used by getWidth, getHeight and
     * scaleY.
     */
    @Override
    public final int scaleX(final int dx) {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.scaleX(dx);
        }
        final RenderSurface source;
        if ((source = this.source) != null) {
            return source.scaleX(dx);
        }
        return 0;
    }

    @Override
    public final int getWidth() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.getWidth();
        }
        final RenderSurface source;
        if ((source = this.source) != null) {
            return source.getWidth();
        }
        return 0;
    }

    @Override
    public final int getHeight() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.getHeight();
        }
        final RenderSurface source;
        if ((source = this.source) != null) {
            return source.getHeight();
        }
        return 0;
    }

    /**
     * Returns null while nothing is loaded; the source is not consulted.
     */
    @Override
    public final Resources.Rendition getFormat() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.getFormat();
        }
        return null;
    }

    @Override
    public final int scaleY(final int dy) {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.scaleY(dy);
        }
        final RenderSurface source;
        if ((source = this.source) != null) {
            return source.scaleY(dy);
        }
        return 0;
    }

    /**
     * Returns null while nothing is loaded.
     */
    @Override
    public final AbstractBitmap asBitmap() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.asBitmap();
        }
        return null;
    }

    @Override
    public final void load(final VoidCallback voidCallback, final PageSet options) {
        // b means start an upstream read (count was 0, nothing loaded); b2 means reopen the
        // already loaded film (count was 0, film kept from an earlier open); a nonzero count sets
        // neither and only acquires the source.
        int openCount = 0;
        boolean b = true;
        boolean b2 = false;
        synchronized (this.lock) {
            openCount = this.openCount;
            if (openCount == 0) {
                if (this.proxied != null) {
                    b2 = true;
                    b = false;
                }
            }
            else {
                b = false;
            }
            // Counted under the same lock as the checks, so of two concurrent first loads only one
            // sees a count of 0.
            ++this.openCount;
        }
        final RenderSurface source;
        if ((source = this.source) != null) {
            source.acquire();
        }
        if (b) {
            this.openSource(voidCallback, options);
        }
        else if (b2) {
            final Film proxied;
            // Read again because sync may have cleared the field since the lock was left; if so,
            // the film is read from upstream instead.
            if ((proxied = this.proxied) != null) {
                // When isPaused reports true the film is loaded inline; otherwise the load is
                // handed to the queue as a Task2.
                if (AppRegistry.SystemAccess.isPaused()) {
                    proxied.load(null, options);
                }
                else {
                    AppRegistry.SystemAccess.enqueue(new Task2(proxied, options));
                }
            }
            else {
                this.openSource(voidCallback, options);
            }
        }
    }

    /**
     * Returns null while nothing is loaded.
     */
    @Override
    public final byte[] getBytes() {
        final Film proxied;
        if ((proxied = this.proxied) != null) {
            return proxied.getBytes();
        }
        return null;
    }

    public final void openSource(final VoidCallback voidCallback, final PageSet options) {
        // Returns early when a film is already loaded or there is no upstream to read.
        boolean b = false;
        synchronized (this.lock) {
            b = (this.proxied != null);
        }
        if (b || this.upstream == null) {
            return;
        }
        Callback.MainThreadCallback pendingOpen = null;
        synchronized (this.lock) {
            if (voidCallback != null) {
                this.listeners.add(voidCallback);
            }
            // Only the first caller while no read is pending builds the callback; later callers
            // just add their listener and share that read's outcome.
            if (this.pendingOpen == null) {
                this.pendingOpen = new Callback.MainThreadCallback() {
                    @Override
                    public final void dispatchSuccess(final Object o) {
                        final Film film = (Film)o;
                        boolean b = false;
                        try {
                            synchronized (ProxyFilm.this.lock) {
                                ProxyFilm.this.proxied = film;
                                // A nonzero count means opens are still outstanding, so the new
                                // film is loaded to match them; the flag defers that load until
                                // the lock is left.
                                if (ProxyFilm.this.openCount != 0) {
                                    b = true;
                                }
                                else if (!ProxyFilm.this.keepProxy) {
                                    ProxyFilm.this.proxied = null;
                                }
                            }
                            if (b && film != null) {
                                // Uses the options of the openSource call that started this read,
                                // not those of later callers.
                                film.load(null, options);
                            }
                            notifySuccess(ProxyFilm.this);
                        }
                        catch (final Exception ex) {
                            failListeners(ProxyFilm.this, ex);
                        }
                    }

                    @Override
                    public final void dispatchProgress(final float n) {
                        // Listeners are copied but not cleared, so they still receive the final
                        // success or failure.
                        final VoidCallback[] p;
                        synchronized (ProxyFilm.this.lock) {
                            p = ProxyFilm.this.listeners.toArray(VoidCallback.class);
                        }
                        for (int i = 0; i < p.length; ++i) {
                            p[i].onProgress(n);
                        }
                    }

                    @Override
                    public final void dispatchFailure(final Exception ex) {
                        failListeners(ProxyFilm.this, ex);
                    }
                };
                // Set only for the caller that built the callback, so each pending read is started
                // once.
                pendingOpen = this.pendingOpen;
            }
        }
        if (pendingOpen != null) {
            final Handle upstream = this.upstream;
            final Loader.ValueHolder<Object> request = new Loader.ValueHolder<>();
            // The upstream bytes are wrapped in a ChunkedReader, and FilmLoader receives the
            // callback once the reader signals it is ready.
            final ByteSource stream = upstream.open();
            final ChunkedReader reader = new ChunkedReader(stream);
            new ClosedNotifier(reader).whenReady(new FilmLoader(pendingOpen, upstream, request));
        }
    }

    /**
     * Each draw overload calls blitRegion with the whole film as source rectangle; e.g. drawInRect
     * at 10,20 sized 50x40 on a 200x100 film passes source 0,0,200,100 and destination
     * 10,20,50,40.
     */
    @Override
    public final void drawAt(final Canvas2 c, final int x, final int y) {
        this.blitRegion(c, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), 0L);
    }

    @Override
    public final void drawInRect(final Canvas2 c, final int x, final int y, final int width, final int height) {
        this.blitRegion(c, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), 0L);
    }

    @Override
    public final void drawRegion(final Canvas2 c, final int x, final int y, final int width, final int height, final long renderHint) {
        this.blitRegion(c, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }

    @Override
    public final void drawFull(final Canvas2 c, final long renderHint) {
        // Same as drawAtTime at the origin.
        this.blitRegion(c, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }

    @Override
    public final void drawAtTime(final Canvas2 c, final int x, final int y, final long renderHint) {
        // Matches drawAt except that the render hint is passed instead of 0.
        this.blitRegion(c, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }
}
