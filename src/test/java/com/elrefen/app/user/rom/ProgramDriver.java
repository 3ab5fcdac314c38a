package com.elrefen.app.user.rom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.factory.StateMenu;
import app.platform2.ContextResizer;
import app.runtime.TaskQueue;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import gameserver.GameServer;
import input.GestureDetector;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.elvovex.lib.boot.plaf.impl.libgdx.LibgdxApplication;
import com.elvovex.lib.boot.plaf.impl.libgdx.LibgdxPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part in the tests: starts the server stand-in and the program from MainActivity as a device would
 * (packaged assets, a GL that does nothing, frames rendered one by one), finds the controls shown by their text and
 * taps them.
 */
public final class ProgramDriver implements AutoCloseable {

    public final GameServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ApplicationListener listener;

    public ProgramDriver() throws Exception {
        this(GameServer.start(0), true);
    }

    /** The program on the given server; without writeDiscovery it reads the discovery file an earlier start saved. */
    public ProgramDriver(final GameServer server, final boolean writeDiscovery) throws Exception {
        ShadowLog.stream = System.out;
        // a start is a new process on a device: the background load that runs once a process runs again
        app.loader.PreparationState.prepared = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // a track of a second; at its end the shadow starts a looping track over and then schedules its next end a
            // second time, so a looping player's events doubled every second: this end drops them and starts it once
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            info.events.clear();
            info.scheduleEventAtOffset(1000, (player, shadow) -> {
                shadow.doStop();
                if (player.isLooping()) {
                    shadow.setCurrentPosition(0);
                    shadow.doStart();
                } else {
                    shadow.invokeCompletionListener();
                }
            });
            return info;
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis();
        this.server = server;
        if (writeDiscovery) {
            server.writeDiscovery(app.getFilesDir());
        }
        System.setProperty("com.elvovex.lib.prop.web", "http://" + server.host());
        app.getAssets().getClass().getMethod("addAssetPath", String.class).invoke(app.getAssets(), zipAssets(Paths.get("src/main/assets")));
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.setup().get();
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> noGl(method.getName(), method.getReturnType(), args));
        Gdx.gl = Gdx.gl20 = gl;
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(gl);
        setField(AndroidGraphics.class, graphics, "width", activity.getWindowManager().getDefaultDisplay().getWidth());
        setField(AndroidGraphics.class, graphics, "height", activity.getWindowManager().getDefaultDisplay().getHeight());
        listener = activity.getApplicationListener();
        listener.create();
        listener.resize(graphics.getWidth(), graphics.getHeight());
    }

    /** src/main/assets as a package's "assets/..." entries; audio is stored uncompressed, as the platform opens it. */
    static String zipAssets(final Path root) throws Exception {
        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)); Stream<Path> files = Files.exists(root) ? Files.walk(root) : Stream.empty()) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                byte[] data = Files.readAllBytes(file);
                ZipEntry entry = new ZipEntry("assets/" + root.relativize(file).toString().replace(File.separatorChar, '/'));
                if (entry.getName().matches(".*\\.(wav|mp3|ogg)")) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(data.length);
                    entry.setCrc(crc.getValue());
                }
                out.putNextEntry(entry);
                out.write(data);
                out.closeEntry();
            }
        }
        return zip.getAbsolutePath();
    }

    /** A GL call on no device: ids and statuses are sane values, queries answer 1 (none for active attributes). */
    static Object noGl(final String name, final Class<?> type, final Object[] args) {
        if (args != null && args[args.length - 1] instanceof IntBuffer) {
            IntBuffer out = (IntBuffer) args[args.length - 1];
            int query = args.length > 1 && args[args.length - 2] instanceof Integer ? (Integer) args[args.length - 2] : 0;
            int value = query == GL20.GL_ACTIVE_ATTRIBUTES || query == GL20.GL_ACTIVE_UNIFORMS ? 0 : query == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 1;
            for (int i = out.position(); i < out.limit() && (i == out.position() || name.startsWith("glGen")); i++) {
                out.put(i, value);
            }
        }
        if (type == int.class) {
            return name.equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : name.equals("glGetError") ? 0 : 1;
        }
        if (type == String.class) {
            return name.equals("glGetString") && (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
        }
        return type == boolean.class ? (Object) false : type == float.class ? (Object) 0f : type == long.class ? (Object) 0L : null;
    }

    static void setField(final Class<?> owner, final Object target, final String name, final Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** One frame as the backend draws it, 16 ms after the last: the posted runnables and input, then the listener's render. */
    public void frame() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        AndroidApplication app = activity;
        synchronized (app.getRunnables()) {
            app.getExecutedRunnables().clear();
            app.getExecutedRunnables().addAll(app.getRunnables());
            app.getRunnables().clear();
        }
        for (Runnable runnable : app.getExecutedRunnables()) {
            runnable.run();
        }
        activity.getInput().processEvents();
        listener.render();
        Thread.sleep(5);
    }

    /** Runs frames until the condition holds; false when it still fails after maxFrames. */
    public boolean runUntil(final BooleanSupplier condition, final int maxFrames) throws Exception {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frame();
        }
        return condition.getAsBoolean();
    }

    /** Lets time pass on the device's clock, which stands still otherwise, with a frame every 20 ms. */
    public void pass(final long millis) throws Exception {
        for (long time = 0; time < millis; time += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            frame();
        }
    }

    /** The state on top of the program's stack. */
    public TaskQueue.QueueItem top() {
        return ((TaskQueue) Layouts.scheduler).peek();
    }

    /** The page a menu state shows, else the top state. */
    public Object currentScreen() {
        TaskQueue.QueueItem top = top();
        return top instanceof StateMenu ? ((StateMenu<?>) top).menuState : top;
    }

    /** The text a widget shows, from its text or label, or its menu item's; null for none. */
    public static String textOf(final Object widget) {
        for (String name : new String[] {"text", "label", "item"}) {
            try {
                Object text = widget.getClass().getField(name).get(widget);
                if (text instanceof CharSequence && text.toString().length() > 0) {
                    return text.toString();
                }
                if (name.equals("item") && text != null) {
                    return textOf(text);
                }
            } catch (ReflectiveOperationException e) {
                // the widget has no such field
            }
        }
        return null;
    }

    /** The visible widgets under the root, depth first. */
    public List<Widget> widgets() {
        List<Widget> all = new ArrayList<>();
        collect(Layouts.debugOverlay, all);
        return all;
    }

    static void collect(final Widget widget, final List<Widget> all) {
        if (widget != null && widget.isVisible()) {
            all.add(widget);
            for (int i = 0; i < widget.getChildCount(); i++) {
                collect(widget.childAt(i), all);
            }
            // dialogs and menus shown over a container are its overlay panels
            if (widget instanceof app.widget2.FocusContainer) {
                for (int i = 0; i < ((app.widget2.FocusContainer) widget).children.size; i++) {
                    collect(((app.widget2.FocusContainer) widget).children.get(i), all);
                }
            }
        }
    }

    /** The texts currently shown. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Widget widget : widgets()) {
            String text = textOf(widget);
            if (text != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** The innermost control showing the text, or null. */
    public ContainerWidget find(final String text) {
        List<Widget> widgets = widgets();
        for (int i = widgets.size() - 1; i >= 0; i--) {
            if (text.equals(textOf(widgets.get(i))) && widgets.get(i) instanceof ContainerWidget) {
                return (ContainerWidget) widgets.get(i);
            }
        }
        return null;
    }

    /** Presses and releases the control at its middle, as a tap does, then runs a frame. */
    public void tap(final ContainerWidget control) throws Exception {
        GestureDetector touch = new GestureDetector();
        int x = control.getWidth() / 2;
        int y = control.getHeight() / 2;
        touch.primary = true;
        touch.pointerCount = 1;
        control.handleClick(true, false, x, y, touch);
        touch.primary = false;
        touch.pointerCount = 0;
        control.handleClick(false, false, x, y, touch);
        frame();
    }

    /** Puts a finger on the control's middle and lifts it, as on the screen, each held for a tenth of a second. */
    public void touch(final ContainerWidget control) throws Exception {
        ContextResizer context = ((LibgdxApplication) listener).resizer;
        float x = (control.getAbsoluteX() + control.getWidth() / 2f) * Gdx.graphics.getWidth() / context.scaledWidth;
        float y = (control.getAbsoluteY() + control.getHeight() / 2f) * Gdx.graphics.getHeight() / context.scaledHeight;
        if (x < 0 || y < 0 || x >= Gdx.graphics.getWidth() || y >= Gdx.graphics.getHeight()) {
            throw new AssertionError(textOf(control) + " is off the screen, at " + x + "," + y);
        }
        View view = ((AndroidGraphics) activity.getGraphics()).getView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View.OnTouchListener) activity.getInput()).onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
            pass(100);
        }
    }

    /** Puts a finger on the control at the point x, y of its own and lifts it, as on the screen, each held for a tenth of a second. */
    public void touchAt(final ContainerWidget control, final int x, final int y) throws Exception {
        ContextResizer context = ((LibgdxApplication) listener).resizer;
        float screenX = (control.getAbsoluteX() + x) * (float) Gdx.graphics.getWidth() / context.scaledWidth;
        float screenY = (control.getAbsoluteY() + y) * (float) Gdx.graphics.getHeight() / context.scaledHeight;
        View view = ((AndroidGraphics) activity.getGraphics()).getView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View.OnTouchListener) activity.getInput()).onTouch(view, MotionEvent.obtain(0, 0, action, screenX, screenY, 0));
            pass(100);
        }
    }

    /** Focuses the field and types the text on the hardware keyboard, character by character, then runs a frame. */
    public void type(final app.menu3.TextField field, final String text) throws Exception {
        field.setFocusable(true);
        for (char c : text.toCharArray()) {
            field.dispatchChar(app.ui6.GameAccess.keyboard().state, c);
        }
        frame();
    }

    /**
     * The lines logged as errors so far, but those of the Google sign-in stand-in signing nobody in,
     * which the program logs as errors and goes on.
     */
    public static List<String> errors() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR && !item.msg.contains("AndroidProviderGoogle") && !item.msg.contains("provider stats")) {
                errors.add(item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        return errors;
    }

    @Override
    public void close() {
        controller.close();
        // dispose, which stops the worker threads, comes from the backend's render thread, which does not run here
        ((LibgdxPlatform) listener).workerPool2.stopped = true;
        server.stop();
    }

    /** Closes the program and starts it again on the same device and server, as a second start. */
    public ProgramDriver restart() throws Exception {
        controller.pause().stop().destroy();
        ((LibgdxPlatform) listener).workerPool2.stopped = true;
        return new ProgramDriver(server, false);
    }
}
