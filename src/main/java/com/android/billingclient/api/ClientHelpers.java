package com.android.billingclient.api;

import app.animation.BucketedSpriteBatch;
import app.animation.Frame;
import app.animation.LayeredMovie;
import app.animation.MovieBase;
import app.decor.Placement;
import app.error.UncheckedException;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.proxy.HostAndPort;
import app.resource.Resources;
import app.sound.SoundBank;
import app.store2.ObjectList;
import app.vfs.StorageListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for URLs, aspect scaling, placeholder images, movies defined by text, pixels read
 * from GL and stack traces, the direct-watch flag, and a listener registered with the workbench.
 */
public final class ClientHelpers implements StorageListener {

    /** Whether games are watched directly. */
    public static boolean watchDirectly;

    /** Turns pixels read from GL into A, R, G, B order, in place. */
    public static void convertPixels(final byte[] pixels) {
        GlDiagnostics.convertPixels(pixels);
    }

    /** Image shown in place of one that failed to load: opaque red, like the last-resort fill. */
    public static ByteImage errorImage(final String label, final Exception error) {
        return AbstractBitmap.createFilled(1, 1, 0xFFFF0000);
    }

    /** Decodes text encoded with {@link #urlEncode(String, boolean)}. */
    public static String urlDecode(final String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedException(e);
        }
    }

    /**
     * Encodes text for a URL as UTF-8; with form set a space becomes "+", otherwise "%20".
     */
    public static String urlEncode(final String text, final boolean form) {
        final String encoded;
        try {
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedException(e);
        }
        return form ? encoded : encoded.replace("+", "%20");
    }

    /** The URL with the http or https scheme that secure asks for. */
    public static String withScheme(final String url, final boolean secure) {
        if (secure && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        if (!secure && url.startsWith("https://")) {
            return "http://" + url.substring("https://".length());
        }
        return url;
    }

    /** Base URL of a host, e.g. "http://host:8080". */
    public static String baseUrl(final HostAndPort server) {
        return "http://" + server.text;
    }

    /** Base URL of a URL: its scheme, host and port without the path. */
    public static String baseUrl(final String url) {
        final int hostStart = url.indexOf("://");
        final int pathStart = url.indexOf('/', hostStart >= 0 ? hostStart + "://".length() : 0);
        return pathStart >= 0 ? url.substring(0, pathStart) : url;
    }

    /** Index of the first element equal to the value, or -1. */
    public static int indexOf(final Object[] array, final Object value) {
        for (int i = 0; i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the link is a web address. */
    public static boolean isWebLink(final String link) {
        return link != null && (link.startsWith("http://") || link.startsWith("https://"));
    }

    /**
     * A transparent image of the given size with the given rectangle opaque white, the area a
     * picture goes in.
     */
    public static ByteImage pictureMask(final int width, final int height, final int x, final int y, final int areaWidth, final int areaHeight) {
        final ByteImage image = AbstractBitmap.createBlank(width, height);
        for (int row = Math.max(0, y); row < Math.min(height, y + areaHeight); row++) {
            for (int column = Math.max(0, x); column < Math.min(width, x + areaWidth); column++) {
                image.setArgb(column, row, 0xFFFFFFFF);
            }
        }
        return image;
    }

    /** Movie of regions of the texture, as the text defines it (see {@link #createMovie(AbstractBitmap, String)}). */
    public static BucketedSpriteBatch createMovie(final Resources texture, final String definition) {
        final ObjectList<Frame> frames = new ObjectList<>(8, 0);
        final int[] header = parseMovie(definition, frames);
        final BucketedSpriteBatch movie = new BucketedSpriteBatch(texture, header[2], header[3], header[0], 0, 0, frames.size);
        fillMovie(movie, frames, header[1]);
        return movie;
    }

    /**
     * Movie of regions of the bitmap, as the text defines it:
     * <pre>
     * movie {r}x [: {t0}-{t1} ({xs},{ys})=>({xt},{yt}) {ws}x{hs}[=>{wt}x{ht}] [{argb} [{alpha} [0x{flags}]]]]* : end@{te}
     * </pre>
     * with {r} repetitions ('x' for endless), each frame shown from {t0} to {t1} ms, and the
     * whole loop {te} ms long. The movie is as large as the frames' targets reach.
     */
    public static LayeredMovie createMovie(final AbstractBitmap bitmap, final String definition) {
        final ObjectList<Frame> frames = new ObjectList<>(8, 0);
        final int[] header = parseMovie(definition, frames);
        final LayeredMovie movie = new LayeredMovie(header[2], header[3], header[0], 0, 0, frames.size, bitmap);
        fillMovie(movie, frames, header[1]);
        return movie;
    }

    private static final Pattern MOVIE_FRAME = Pattern.compile(
            "(\\d+)\\s*-\\s*(\\d+)\\s*\\(\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*\\)\\s*=>\\s*\\(\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*\\)"
            + "\\s*(\\d+)\\s*x\\s*(\\d+)(?:\\s*=>\\s*(\\d+)\\s*x\\s*(\\d+))?"
            + "(?:\\s+([0-9a-fA-F]+)(?:\\s+([0-9a-fA-F]+)(?:\\s+0x([0-9a-fA-F]+))?)?)?");

    /**
     * Reads the frames of a movie definition into the list; returns the repetitions, the loop
     * length, and the width and height the frames' targets reach.
     */
    private static int[] parseMovie(final String definition, final ObjectList<Frame> frames) {
        final String[] parts = definition.trim().split(":");
        final String head = parts[0].trim();
        if (!head.startsWith("movie") || !head.endsWith("x") || parts.length < 2) {
            throw new UncheckedException("Movie definition not implemented: " + definition);
        }
        final String repetitions = head.substring("movie".length(), head.length() - 1).trim();
        final int loops = repetitions.equals("x") ? Integer.MAX_VALUE : Integer.parseInt(repetitions);
        final String tail = parts[parts.length - 1].trim();
        if (!tail.startsWith("end@")) {
            throw new UncheckedException("Movie definition without end: " + definition);
        }
        final int end = Integer.parseInt(tail.substring("end@".length()).trim());
        int width = 0;
        int height = 0;
        for (int i = 1; i < parts.length - 1; i++) {
            final Matcher m = MOVIE_FRAME.matcher(parts[i].trim());
            if (!m.matches()) {
                throw new UncheckedException("Movie frame not understood: " + parts[i]);
            }
            final int start = Integer.parseInt(m.group(1));
            final int sourceWidth = Integer.parseInt(m.group(7));
            final int sourceHeight = Integer.parseInt(m.group(8));
            final int targetX = Integer.parseInt(m.group(5));
            final int targetY = Integer.parseInt(m.group(6));
            final int targetWidth = m.group(9) != null ? Integer.parseInt(m.group(9)) : sourceWidth;
            final int targetHeight = m.group(10) != null ? Integer.parseInt(m.group(10)) : sourceHeight;
            final int color = m.group(11) != null ? (int) Long.parseLong(m.group(11), 16) : -1;
            final byte alpha = m.group(12) != null ? (byte) Integer.parseInt(m.group(12), 16) : (byte) -1;
            final byte flags = m.group(13) != null ? (byte) Integer.parseInt(m.group(13), 16) : (byte) 0;
            frames.add(new Frame(start, Integer.parseInt(m.group(2)) - start, targetX, targetY, targetWidth, targetHeight,
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), sourceWidth, sourceHeight, color, alpha, flags));
            width = Math.max(width, targetX + targetWidth);
            height = Math.max(height, targetY + targetHeight);
        }
        return new int[] {loops, end, width, height};
    }

    private static void fillMovie(final MovieBase movie, final ObjectList<Frame> frames, final int end) {
        for (int i = 0; i < frames.size; i++) {
            movie.addFrame(frames.get(i));
        }
        movie.setLoopCount(end);
    }

    /** Height for the given width, keeping the aspect of width by height. */
    public static int heightForWidth(final int forWidth, final int width, final int height) {
        return width != 0 ? (int) ((long) forWidth * height / width) : 0;
    }

    /** Width for the given height, keeping the aspect of width by height. */
    public static int widthForHeight(final int forHeight, final int width, final int height) {
        return height != 0 ? (int) ((long) forHeight * width / height) : 0;
    }

    /**
     * The stack trace of the error and its causes, each line on a new line and indented by the
     * given number of spaces; with firstLinesOnly only each error's own line is given. Empty for
     * no error.
     */
    public static String stackTrace(final Throwable error, final int indent, final boolean firstLinesOnly) {
        final StringBuilder trace = new StringBuilder();
        final StringBuilder pad = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            pad.append(' ');
        }
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            trace.append('\n').append(pad);
            if (t != error) {
                trace.append("Caused by: ");
            }
            trace.append(t);
            if (!firstLinesOnly) {
                for (final StackTraceElement frame : t.getStackTrace()) {
                    trace.append('\n').append(pad).append("    at ").append(frame);
                }
            }
        }
        return trace.toString();
    }

    /**
     * Time-limit presets of real-time games in milliseconds, ascending: 10 seconds up to 3 days.
     */
    public static final long[] TIME_LIMITS = {
        10000L, 15000L, 20000L, 30000L, 45000L,
        60000L, 120000L,
        180000L, 240000L, 300000L, 360000L, 420000L, 480000L, 540000L, 600000L,
        720000L, 900000L, 1200000L, 1500000L, 1800000L, 2400000L, 2700000L, 3000000L,
        3600000L, 5400000L, 7200000L, 10800000L, 14400000L, 18000000L, 21600000L, 28800000L,
        36000000L, 43200000L, 64800000L,
        86400000L, 172800000L, 259200000L
    };

    /** Turn-limit presets of turn-based games, as numbers of turns, ascending. */
    public static long[] turnLimits() {
        return new long[] {10L, 20L, 30L, 40L, 50L, 60L, 70L, 80L, 90L, 100L, 125L, 150L, 175L, 200L, 250L, 300L, 400L, 500L};
    }

    /** Icon of the inspect action, from the action icon sheet. */
    public static Placement inspectIcon() {
        return new Placement(443, 0, 32, 32, SoundBank.resources);
    }

    /** Icon of the heal and repair action, from the action icon sheet. */
    public static Placement healIcon() {
        return new Placement(171, 0, 32, 32, SoundBank.resources);
    }
}
