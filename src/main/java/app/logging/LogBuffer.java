package app.logging;

import app.env.Platform;
import app.runtime.AppRegistry;
import app.store2.KeyedCache;
import app.store2.ObjectSet;
import app.render4.Worker;
import app.text2.TextUtils2;
import text.StyledSequence;
import text.TextBuilder;
import text.animation.AnimatedText;
import text.animation.RotatingText;

/**
 * Collects active status indicators and periodically writes them out as a
 * single line.
 */
public final class LogBuffer {

    public static
    final Object LOCK = new Object();

    public static final StyledSequence LOADING_BAR;
    static {
        RotatingText rt = new RotatingText();
        rt.reset();
        rt.setSource((CharSequence) TextUtils2.toFigureSpaces("===   ===   ").first);
        LOADING_BAR = TextBuilder.of(
            "[",
            rt,
            "]"
        );
    }

    public static final StyledSequence SAVE_ICON;
    static {
        AnimatedText at = new AnimatedText();
        at.setDelayInternal(200L);
        at.frames = AnimatedText.truncateFrames(TextUtils2.alignColumns(null, AnimatedText.truncateFrames(AnimatedText.MATH_FRAMES)));
        SAVE_ICON = TextBuilder.of(
            "[",
            at,
            "\uD83D\uDCBE]"
        );
    }

    public static final StyledSequence MAIL_ICON;
    static {
        AnimatedText at = new AnimatedText();
        at.setDelayInternal(200L);
        at.frames = AnimatedText.truncateFrames(TextUtils2.alignColumns(null, AnimatedText.truncateFrames(AnimatedText.MATH_FRAMES)));
        MAIL_ICON = TextBuilder.of(
            "[",
            at,
            "\u2709]"
        );
    }

    public static final StyledSequence GAME_ICON;
    static {
        AnimatedText at = new AnimatedText();
        at.setDelayInternal(200L);
        at.frames = AnimatedText.truncateFrames(TextUtils2.alignColumns(null, AnimatedText.truncateFrames(AnimatedText.MATH_FRAMES)));
        GAME_ICON = TextBuilder.of(
            "[",
            at,
            "\uD83C\uDFAE]"
        );
    }

    public
    LogBuffer() {
    }

    /**
     * The default log buffer instance.
     */
    public static LogBuffer instance = null;

    public static
    LogBuffer getInstance() {
        // Double-checked lazy creation. Because instance is not volatile, another thread may see
        // it without a happens-before edge.
        if (instance == null)
            synchronized (LOCK) {
                if (instance == null)
                    instance = new LogBuffer();
            }
        return instance;
    }

    public
    final Object lock = new Object();

    /**
     * Entries on the log buffer.
     */
    public
    final KeyedCache<java.lang.CharSequence, ObjectSet<LogEntry>> entries = new KeyedCache<>(16);

    /**
     * Line composed from the current entries, or null when there are none.
     */
    public StyledSequence pending = null;

    /**
     * Adds a log entry.
     */
    public
    final void add(LogEntry entry, StyledSequence handle) {
        boolean startable = false;
        // add entry to buffer
        synchronized (lock) {
            // was empty?
            startable = entries.list.size <= 0;
            // look up the entries for this handle
            ObjectSet<LogEntry> set = entries.get(handle);
            if (set == null) {
                // first entry for this handle
                set = new ObjectSet<LogEntry>(4);
                entries.put(handle, set);
                // Rebuilds the line only when a new handle appears; extra entries under an
                // existing handle leave the text unchanged.
                updateText();
            }
            // register entry
            set.add(entry);
        }
        // schedule the flush task when the buffer was empty
        if (startable)
        if (
            AppRegistry.SystemAccess.getPlatformType()
            ==
            Platform.DESKTOP_WINDOWS
        )
            AppRegistry.SystemAccess.enqueue(flushTask);
    }

    /**
     * Removes a log entry.
     */
    public
    final void remove(LogEntry entry, StyledSequence handle) {
        // A handle stays in the cache until its last entry is removed; remove on an unknown handle
        // does nothing.
        synchronized (lock) {
            // subtract entry from buffer
            ObjectSet<LogEntry> set = entries.get(handle);
            if (set != null) {
                // delete from buffer
                set.remove(entry);
                // remove empty entries
                if (set.size <= 0) {
                    entries.remove(handle);
                    // update display
                    updateText();
                }
            }
        }
    }

    public
    final void updateText() {
        synchronized (lock) {
            if (entries.list.size > 0) {
                // prefix can never be null here because of the concatenation, so the 32 fallback
                // is not used.
                String prefix = AppRegistry.SystemAccess.getEnvironment().appName + ' ';
                int length = prefix != null ? prefix.length() : 32;
                TextBuilder builder = new TextBuilder(length);
                builder.appendAll(prefix);
                pending = builder;
                for (int i = 0;  i < entries.list.size;  i++) {
                    // The handles are appended in cache order after the environment name, for
                    // example "Name [==]".
                    pending = pending.concat(entries.keyAt(i));
                }
            }
            else pending = null;
        }
    }

    /**
     * Task that writes out the pending line.
     */
    public
    final Worker flushTask = new Worker() {

        @Override
        public
        long work(long lookAhead) {
            // Copies pending under the lock and writes it outside, so add and remove are not
            // blocked during output.
            StyledSequence line = null;
            // fetch output line
            synchronized (lock) {
                line = pending;
            }
            // output fetched line
            if (line != null) {
                AppRegistry.getInstance().setTag(line.toString());
                // re-fetch
                return lookAhead+100L;
            }
            // output the environment name
            AppRegistry.getInstance().setTag(AppRegistry.SystemAccess.getEnvironment().appName);
            // stop looking
            return -1;
        }
    };

    /**
     * Entry in the log buffer.
     */
    public static
    final class LogEntry {
    }
}
