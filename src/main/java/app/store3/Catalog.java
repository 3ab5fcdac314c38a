/*
 * Holds an in-memory tree of folders, each with an owner user id, which readers may leave null,
 * and a list of ticks that pair an achievement worth id with a long stamp. Each nested type keeps
 * its codec in a static field so that serialization code can reach it.
 */
package app.store3;

import account.UserId;
import achievements.AchievementProgress;
import app.store2.ObjectList;

public final class Catalog {
    public static final class Tick {
        public final AchievementProgress.WorthId ref;
        public final long stamp;
        public Tick(AchievementProgress.WorthId ref, long stamp) {
            this.ref = ref;
            this.stamp = stamp;
        }
        public static final TickCodec codec = new TickCodec();
    }

    public static final class Folder {
        public final UserId owner;
        public ObjectList<Tick> ticks;
        public Folder(UserId owner) {
            this.owner = owner;
            // Starts with an empty list built with the arguments 2 and 0; FolderCodec replaces it
            // with a fresh list when reading.
            this.ticks = new ObjectList<>(2, 0);
        }
        public static final FolderCodec codec = new FolderCodec();
    }

    public ObjectList<Folder> groups;

    public static final CatalogCodec codec = new CatalogCodec();
}
