package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.ids.Identified;
import app.ids.Region;
import app.loader.Serializer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stands in for the game's servers: the items of one read-only path ("/raw/&lt;prefix&gt;-db/io-&lt;id&gt;/ro-&lt;group&gt;"),
 * kept by key and read by the program's RpcClient requests (42 has, 60 one, 61 several, 70 a range,
 * 71 and 11 a range of one owner, 80/81 the version).
 */
public class Sheet {

    final Serializer keys;
    final Serializer items;
    /** Whether an item belongs to the owner a range of 71 names; null for all items. */
    final BiPredicate<Object, UserId> owned;
    final Map<String, Object> byKey = new LinkedHashMap<>();
    long version;
    /** Runs before each read, for items whose state follows the clock. */
    Runnable onRead;
    /** The version an item was last saved at, for the lists of items changed since a version (21); null: no such list. */
    Function<Object, Region> changed;

    public Sheet(final Serializer keys, final Serializer items, final BiPredicate<Object, UserId> owned) {
        this.keys = keys;
        this.items = items;
        this.owned = owned;
    }

    String key(final Object key) throws Exception {
        return Arrays.toString(this.keys.toBytes(key));
    }

    /** Stores an item under its own id. */
    public void put(final Identified item) throws Exception {
        this.byKey.put(this.key(item.id()), item);
        this.version++;
    }

    public Object get(final Object key) throws Exception {
        return key == null ? null : this.byKey.get(this.key(key));
    }

    public void remove(final Object key) throws Exception {
        this.byKey.remove(this.key(key));
        this.version++;
    }

    public List<Object> values() {
        return new ArrayList<>(this.byKey.values());
    }

    boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (this.onRead != null) {
            this.onRead.run();
        }
        switch (call.opcode) {
            case 42:
                out.writeBoolean(this.get(this.keys.read(call.in)) != null);
                return true;
            case 60:
                this.items.write(out, this.get(this.keys.read(call.in)));
                return true;
            case 61: {
                final long n = call.in.readLong();
                final List<Object> found = new ArrayList<>();
                for (long i = 0; i < n; i++) {
                    final Object item = this.get(this.keys.read(call.in));
                    if (item != null) {
                        found.add(item);
                    }
                }
                this.writeAll(out, found);
                return true;
            }
            case 70:
                this.writeAll(out, range(this.values(), call.in.readLong(), call.in.readLong()));
                return true;
            case 11:
            case 71: {
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final UserId owner = Services.readUser(call);
                final List<Object> found = new ArrayList<>();
                for (final Object item : this.values()) {
                    if (this.owned == null || owner != null && this.owned.test(item, owner)) {
                        found.add(item);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
            case 80:
            case 81:
                out.writeLong(this.version);
                return true;
            case 21: {
                if (this.changed == null) {
                    return false;
                }
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final Region after = Region.serializer.read(call.in);
                final List<Object> found = new ArrayList<>();
                for (final Object item : this.values()) {
                    if (this.changed.apply(item).covers(after)) {
                        found.add(item);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
            default:
                return false;
        }
    }

    void writeAll(final ControlWriter out, final List<Object> list) throws Exception {
        out.writeLong(list.size());
        for (final Object item : list) {
            this.items.write(out, item);
        }
    }

    /** A name pattern ('*' any run, '?' one character; none: any name), matched regardless of case. */
    static Pattern names(final String pattern) {
        final String glob = pattern == null ? "*" : pattern;
        return Pattern.compile("\\Q" + glob.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E", Pattern.CASE_INSENSITIVE);
    }

    static List<Object> range(final List<Object> list, final long start, final long count) {
        final int from = (int) Math.min(Math.max(start, 0), list.size());
        final int to = (int) Math.min(list.size(), from + Math.max(0, Math.min(count, Integer.MAX_VALUE)));
        return list.subList(from, to);
    }

    /** The answer of a read-only path the stand-in keeps nothing on: nothing found. */
    static boolean empty(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 42:
                out.writeBoolean(false);
                return true;
            case 60:
                out.writeBoolean(false);
                return true;
            case 11:
            case 12:
            case 14:
            case 21:
            case 61:
            case 70:
            case 71:
            case 75:
            case 80:
            case 81:
                out.writeLong(0L);
                return true;
            default:
                return false;
        }
    }
}
