/*
 * Keeps four lists of (key, long) pairs and a window length in milliseconds, and converts them to
 * and from a binary stream. The lists are keyed by Platform, Region, Country and Language. Each
 * list is written as its size followed by that many key-then-long entries. Fields go in the fixed
 * order devices, window, regions, platforms, sessions, and readObject reads them back in that
 * order. The window belongs to stream version 2, so older streams decode it as zero.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Platform;
import app.ids.Region;
import app.error.IoException;
import app.ids.Pair;
import app.loader.Serializer;
import app.store2.ObjectList;
import geo.Country;
import geo.Language;

public final class MetricHistory {

    public static final Serializer CODEC = new Serializer() {

        @Override
        public final void writeObject(ControlWriter out, Object obj) throws IoException {
            final MetricHistory stats = (MetricHistory) obj;
            out.writeInt(stats.devices.size);
            int i = 0;
            while (i < stats.devices.size) {
                Platform.codec.write(out, stats.devices.get(i).first);
                out.writeLong(stats.devices.get(i).second.longValue());
                i++;
            }
            // The writeLimit(2)/writeLimit(1) pair brackets the only field that version 2 streams
            // add; readObject mirrors this with its version >= 2 check.
            out.writeLimit(2);
            out.writeLong(stats.windowMillis);
            out.writeLimit(1);
            out.writeInt(stats.regions.size);
            int j = 0;
            while (j < stats.regions.size) {
                Region.serializer.write(out, stats.regions.get(j).first);
                out.writeLong(stats.regions.get(j).second.longValue());
                j++;
            }
            out.writeInt(stats.platforms.size);
            int k = 0;
            while (k < stats.platforms.size) {
                // The entry's key is cast to Country here, the same type readObject builds for
                // this list.
                Country.ADAPTER.write(out, (Country) stats.platforms.get(k).first);
                out.writeLong(stats.platforms.get(k).second.longValue());
                k++;
            }
            out.writeInt(stats.sessions.size);
            int l = 0;
            while (l < stats.sessions.size) {
                Language.SERIALIZER.write(out, stats.sessions.get(l).first);
                out.writeLong(stats.sessions.get(l).second.longValue());
                l++;
            }
        }

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            final MetricHistory obj = new MetricHistory();
            final int deviceCount = in.readInt();
            // The list is presized from the stored count; a count of zero leaves it empty and
            // skips the loop.
            obj.devices = new ObjectList<Pair<Platform, Long>>(deviceCount, 0);
            int i = 0;
            while (i < deviceCount) {
                obj.devices.add(new Pair<Platform, Long>((Platform) Platform.codec.read(in), Long.valueOf(in.readLong())));
                i++;
            }
            // Version 1 streams carry no window, so it becomes 0 and the next int read is the
            // region count.
            if (version >= 2) obj.windowMillis = in.readLong();
            else obj.windowMillis = 0L;
            final int regionCount = in.readInt();
            obj.regions = new ObjectList<Pair<Region, Long>>(regionCount, 0);
            int j = 0;
            while (j < regionCount) {
                obj.regions.add(new Pair<Region, Long>(Region.serializer.read(in), Long.valueOf(in.readLong())));
                j++;
            }
            final int platformCount = in.readInt();
            obj.platforms = new ObjectList<Pair<Country, Long>>(platformCount, 0);
            int k = 0;
            while (k < platformCount) {
                obj.platforms.add(new Pair<Country, Long>((Country) Country.ADAPTER.read(in), Long.valueOf(in.readLong())));
                k++;
            }
            final int sessionCount = in.readInt();
            obj.sessions = new ObjectList<Pair<Language, Long>>(sessionCount, 0);
            int l = 0;
            while (l < sessionCount) {
                obj.sessions.add(new Pair<Language, Long>((Language) Language.SERIALIZER.read(in), Long.valueOf(in.readLong())));
                l++;
            }
            return obj;
        }

        @Override
        public final int version() {
            return 2;
        }

    };
    /**
     * Length of the window the values cover, in milliseconds; 0 when decoded from a version 1
     * stream.
     */
    public long windowMillis;
    public ObjectList<Pair<Platform, Long>> devices;
    public ObjectList<Pair<Region, Long>> regions;
    public ObjectList<Pair<Country, Long>> platforms;
    public ObjectList<Pair<Language, Long>> sessions;

}
