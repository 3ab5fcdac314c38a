/*
 * Implements the platform layer on a libgdx application. It tracks which thread last entered a
 * lifecycle callback, owns a worker pool sized to the processor count, decodes image bytes into
 * atlas regions, and wraps proxy selection, HTTP connections, random sources and sleeping.
 * create() prepares the thread and pool before the base class starts. dispose() stops the pool
 * before the base teardown and, on the desktop, schedules a forced exit.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.platform2.GdxHttpConnector;
import app.http.HttpConnection;
import app.log2.Log2;
import app.noise.RandomSource;
import app.atlas.Atlases.PageSet;
import platform.DefaultRandomSource;
import platform.ProxyManager;
import app.proxy.ProxyAddress;
import app.render.ManagedTextureRegion;
import app.render.TextureAtlasPages;
import app.render.TextureFactory;
import app.resource.Resources;
import app.factory.SceneHost;
import app.render4.DelayedTask;
import app.render4.Worker;
import app.render4.WorkerPool;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import java.net.ProxySelector;

public abstract class LibgdxPlatform extends LibgdxApplication {

    public WorkerPool workerPool2;
    /**
     * Every lifecycle entry reassigns this field, so isMainThread() compares against whichever
     * thread entered last; before create() it is null and isMainThread() returns false.
     */
    public Thread mainThread;

    /**
     * Decodes the bytes through a libgdx Pixmap, converts its pixels to a buffer and obtains a
     * region in the given atlas pages. options must be TextureAtlasPages, or the cast throws.
     */
    @Override
    public final Resources decodeGraphic(final byte[] data, final Resources.Rendition rendition, final PageSet options, final boolean managed) {
        // create an pixel map
        Pixmap pixmap = new Pixmap(data, 0, data.length);
        // put into texture
        ManagedTextureRegion region = TextureFactory.obtainAtlasRegion(pixmap.getWidth(), pixmap.getHeight(), pixmapToBuffer(pixmap), rendition, managed, (TextureAtlasPages) options);
        // cleanup pixmap
        pixmap.dispose();
        // return region
        return region;
    }

    /**
     * Records the JVM's default ProxySelector the first time only. initialized is set even when
     * reading the selector fails, so later calls never retry, while the log line is written on
     * every call.
     */
    @Override
    public final void enableAutoProxy() {
        if (!ProxyManager.initialized) {
            try {
                ProxyManager.defaultSelector = ProxySelector.getDefault();
            } catch (Exception e) {
                Log2.errorCause("Could not get init-proxy selector.", e);
            }
            ProxyManager.initialized = true;
        }

        Log2.info("Proxy: setting auto-detect proxy.");
    }

    @Override
    public final void restoreDefaultProxy() {
        Log2.info("Proxy: setting default.");
        if (ProxyManager.initialized) {
            try {
                ProxySelector.setDefault(ProxyManager.defaultSelector);
            } catch (Exception e) {
                Log2.errorCause("Could not set init-proxy selector.", e);
            }
        }
    }

    @Override
    public void create() {
        // The thread and pool are set before super.create(), so workers added during base start-up
        // pass the null check in onWorkerAdded and are registered.
        mainThread = Thread.currentThread(); // set main thread to current thread
        workerPool2 = new WorkerPool(Runtime.getRuntime().availableProcessors());
        super.create();
    }

    @Override
    public final void dispose() {
        mainThread = Thread.currentThread(); // set main thread to current thread
        // stopped is set before the base teardown, so workers added from then on are rejected with
        // a debug log.
        workerPool2.stopped = true;
        super.dispose();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // a daemon thread that exits the JVM shortly after on the desktop
            Thread delayedExit = new DelayedExitThread();
            // Thread requires setDaemon() before start(). This thread then sleeps 3000 ms and
            // calls System.exit(0), ending the process even if other threads remain.
            delayedExit.setDaemon(true);
            delayedExit.start();
        }
    }

    @Override
    public HttpConnection createFileLocation(String uri) {
        return new GdxHttpConnector(uri);
    }

    @Override
    public final RandomSource getNoise() {
        return new DefaultRandomSource();
    }

    @Override
    public final boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public final void clearProxy() {
        ProxyManager.setProxy(null);
    }

    @Override
    public final void setProxy(ProxyAddress proxy) {
        ProxyManager.setProxy(proxy);
    }

    @Override
    public final void sleep(long millis) {
        try {
            // An interrupt ends the sleep early and is only logged, so the caller may resume
            // before millis have passed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log2.debugError("Error during sleep.", e);
        }
    }

    @Override
    public final void awaitWorkers() {
        // wait until the render count has moved past the recorded one
        int myRenderCount;
        // Snapshots the render count under its lock, then polls every 10 ms until getRenderCount()
        // exceeds it. For example, a snapshot of 41 keeps looping while the count reads 41 and
        // returns once it reads 42.
        synchronized(renderCountLock) {
            myRenderCount = renderCount;
        }
        while (myRenderCount >= getRenderCount()) {
            try {
                Thread.sleep(10); // sleep 10ms
            } catch (Exception e) {
                // simply ignore
            }
        }
    }

    @Override
    public final void pause() {
        mainThread = Thread.currentThread(); // set main thread to current thread
        super.pause();
    }

    @Override
    public final void render() {
        mainThread = Thread.currentThread(); // set main thread to current thread
        super.render();
    }

    @Override
    public final void resize(int width, int height) {
        mainThread = Thread.currentThread(); // set main thread to current thread
        super.resize(width, height);
    }

    @Override
    public final void resume() {
        mainThread = Thread.currentThread(); // set main thread to current thread
        super.resume();
    }

    @Override
    public final void onWorkerAdded(Worker worker, Worker.Priority priority) {
        // debugging: more workers than potential threads?
        WorkerPool pool = workerPool2;
        if (pool != null) {
            if (!pool.stopped) {
                // warn if there are more workers than threads
                int diff;
                // Worker and priority are appended together under the pool lock, and the surplus
                // is read in the same critical section. For example, 10 workers and 8 threads give
                // diff 2, which is logged unless the worker is a DelayedTask.
                synchronized (pool.lock) {
                    pool.workers.add(worker);
                    pool.priorities.add(priority);
                    diff = pool.workers.size - pool.threads.size;
                }
                if (diff > 0 && !(worker instanceof DelayedTask)) {
                    Log2.getLogger().warnValue(diff, "Worker Pool: more workers than threads (missing: {0}).");
                }
            } else {
                Log2.debug("Worker Pool: already disposed.");
            }
        }
    }

    public LibgdxPlatform(Settings settings, SceneHost runtimeContext) {
        super(settings, runtimeContext);
    }

    public static final class DelayedExitThread extends Thread {
        @Override
        public final void run() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // ignore
            }

            // perform the actual (delayed) exit...
            System.exit(0);
        }
    }

    public static final class Settings extends PlatformConfig {}
}
