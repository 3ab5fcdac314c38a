/*
 * Defines Species, a record of flags and counters identified by its Index id and saved field by
 * field through SpeciesSerializer. Equality, hashing, getKey and getValue all go through id, so a
 * Species needs its id before it is compared or placed in a hashed collection. EffectHandle is a
 * reference-counted sound effect that loads its player asynchronously on the first acquire and
 * frees it on the last release, sharing state between caller and callback under one lock.
 * TileLayer holds parallel image and offset arrays, optionally paired with hover overlays, and a
 * serializer that writes them as counted triplets.
 */
package climate;

import java.util.Arrays;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.Tile.Feature;
import app.config.Tile.Terrain;
import app.daemon.ManagerSetImpl;
import app.error.IoException;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.log2.Log2;
import app.movie.PictImage;
import app.movie.Tune;
import app.atlas.Atlases.PageSet;
import sound.ScalablePlayer;
import app.render4.Callback.MainThreadCallback;
import app.sound.SoundBank;
import markup.Translations;
import series.Series;

public final class Species implements Series {

    public static final SpeciesSerializer SERIALIZER = new SpeciesSerializer();

    /**
     * Left null by create(String); equals and hashCode both dereference it, so it must be set
     * before either is used.
     */
    public Index id;

    public String name;

    public boolean enabled;

    public boolean active;

    public boolean locked;

    public boolean paused;

    public int power;

    public int level;

    public int health;

    public boolean marked;

    public int count;

    /**
     * Serialized, like slot, as its ordinal in one byte, with null written as -1.
     */
    public Terrain trait;

    public Feature slot;

    public int rank;

    public int age;

    public int energy;

    @Override
    public Object getValue() {
        return id;
    }

    /**
     * Stores the given name and id and resets every other field to false, zero or null.
     */
    public static Species create(final String name, final Index id) {
        final var dst = new Species();

        // set value

        if (dst.id != null) {
            throw new UncheckedException("ID already set.");
        }

        dst.id = id;
        dst.name = name;

        dst.enabled = false;
        dst.active = false;
        dst.locked = false;
        dst.paused = false;

        dst.power = 0;
        dst.level = 0;
        dst.health = 0;

        dst.marked = false;

        dst.count = 0;

        dst.trait = null;
        dst.slot = null;

        dst.rank = 0;

        dst.age = 0;
        dst.energy = 0;

        return dst;
    }

    // public methods ---------------------------------------------------------

    public static Species create(final String label) {
        // Gives a Species with no id, which has to receive one before it is compared or hashed.
        return create(label, null);
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares ids only, so two Species with the same id but different names or counters are
        // equal.
        return obj != null && obj instanceof Species && id.equals(((Species) obj).id);
    }

    @Override
    public int hashCode() {
        // Needs a non-null id, as equals does.
        return id.value;
    }

    @Override
    public Index getKey() {
        return id;
    }

    // getters & setters ------------------------------------------------------

    public boolean isEnabled() {
        return enabled;
    }

    public int getHealth() {
        return health;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPaused() {
        return paused;
    }

    public Feature getSlot() {
        return slot;
    }

    public int getRank() {
        return rank;
    }

    public Terrain getTrait() {
        return trait;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setAge(final int age) {
        this.age = age;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnergy(final int energy) {
        this.energy = energy;
    }

    public void setHealth(final int health) {
        this.health = health;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setMarked(final boolean marked) {
        this.marked = marked;
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public void setPower(final int power) {
        this.power = power;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    public void setSlot(final Feature slot) {
        this.slot = slot;
    }

    public void setTrait(final Terrain trait) {
        this.trait = trait;
    }

    @Override
    public String toString() {
        // Treats name as a translation key; the stored name itself stays untranslated.
        return Translations.translate(name);
    }

    /**
     * lock guards refCount and player between calling threads and the load callback; a handle
     * built by create has no tune and so never loads a player.
     */
    public static final class EffectHandle implements RefCounted {

        static {
            // Serializes only the tune; refCount, player and fallback are not written, so a handle
            // that is read starts with count 0, no player and fallback false.
            new Serializer() {
                @Override
                public Object readObject(final LookaheadReader reader, final int typeId) {
                    final var handle = new EffectHandle();

                    handle.tune = (Tune) Tune.serializer.read(reader);

                    return handle;
                }

                @Override
                public void writeObject(final ControlWriter writer, final Object value) throws IoException {
                    final var handle = (EffectHandle) value;

                    Tune.serializer.write(writer, handle.tune);
                }

                @Override
                public int version() {
                    return 1;
                }
            };
        }

        public static EffectHandle create() {
            final var handle = new EffectHandle();
            handle.tune = null;
            return handle;
        }

        public final Object lock = new Object();

        public int refCount = 0;

        public Tune tune;

        public ScalablePlayer player;

        public boolean fallback;

        @Override
        public void acquire() {
            synchronized (lock) {
                // Only the step from 0 to 1 starts a load; another acquire while loading just
                // increments, so one player is requested per period of use.
                if (refCount == 0) {
                    refCount = 1;

                    // The tune must be a Tune.RetainedTune; it is retained before newSound and
                    // released again by the final release.
                    if (tune != null) {
                        ((Tune.RetainedTune) tune).acquire();
                        ((Tune.RetainedTune) tune).newSound(new MainThreadCallback() {
                            @Override
                            public void dispatchFailure(final Exception exception) {
                                Log2.debugError("Cannot load requested effect, using fallback instead.",
                                        exception);

                                // Set on failure and cleared by a later successful load or by the
                                // final release.
                                fallback = true;
                            }

                            @Override
                            public void dispatchSuccess(final Object result) {
                                final var player = (ScalablePlayer) result;

                                // Runs after acquire has returned, so the count is checked again
                                // under the lock before the player is kept.
                                synchronized (lock) {

                                    // make sure the active handle has not been deleted
                                    if (refCount > 0) {

                                        // Keeps only the first player; a duplicate result is
                                        // released so it does not leak.
                                        if (EffectHandle.this.player == null) {
                                            EffectHandle.this.player = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl()
                                                    .wrapScalable(player);
                                            fallback = false;
                                        } else {
                                            player.release();
                                        }
                                    } else {
                                        // the handle was released while loading, discard the player
                                        player.release();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Example: acquire, acquire, release leaves the count at 1 and the player in
                    // place.
                    refCount++;
                }
            }
        }

        @Override
        public void release() {
            synchronized (lock) {
                // Calls must pair with acquire; only the step from 1 to 0 frees anything.
                refCount--;

                if (refCount == 0) {
                    if (player != null) {
                        // Clearing player lets the next first acquire store a new one, since the
                        // load callback keeps a player only while this field is null.
                        player.release();
                        player = null;
                    }

                    fallback = false;

                    if (tune != null) {
                        ((Tune.RetainedTune) tune).release();
                    }
                }
            }
        }

    }

    /**
     * images, offsetX and offsetY are parallel arrays of equal length, and overlayImages with its
     * offsets, when present, must have that same length because the serializer writes no separate
     * overlay count.
     */
    public static final class TileLayer implements RefCounted {

        public static final Serializer SERIALIZER = new Serializer() {

            @Override
            public Object readObject(final LookaheadReader reader, final int typeId) {
                final var flyweight = new TileLayer();

                flyweight.mode = reader.readInt();

                final var length = reader.readInt();

                if (length < 0) {
                    throw new UncheckedException("Invalid layer size: " + length);
                }

                // The arrays grow only as entries are read, so a large stated length does not
                // allocate everything before the stream supplies it; the final arrays are exactly
                // length long.
                var capacity = Math.min(length, 16);
                var images = new PictImage[capacity];
                var offsetX = new int[capacity];
                var offsetY = new int[capacity];

                for (int i = 0; i < length; i++) {
                    if (i == capacity) {
                        // Doubles but caps at length, computed in long to avoid int overflow; for
                        // length 40 the capacity goes 16, 32, 40.
                        capacity = (int) Math.min((long) capacity * 2, length);
                        images = Arrays.copyOf(images, capacity);
                        offsetX = Arrays.copyOf(offsetX, capacity);
                        offsetY = Arrays.copyOf(offsetY, capacity);
                    }

                    images[i] = PictImage.SERIALIZER.read(reader);
                    offsetX[i] = reader.readInt();
                    offsetY[i] = reader.readInt();
                }

                flyweight.images = images;
                flyweight.offsetX = offsetX;
                flyweight.offsetY = offsetY;

                // The overlay section has no count of its own and reuses length.
                final var hasOverlay = reader.readBoolean();

                if (hasOverlay) {
                    flyweight.overlayImages = new PictImage[length];
                    flyweight.overlayOffsetX = new int[length];
                    flyweight.overlayOffsetY = new int[length];

                    for (int i = 0; i < length; i++) {
                        flyweight.overlayImages[i] = PictImage.SERIALIZER.read(reader);
                        flyweight.overlayOffsetX[i] = reader.readInt();
                        flyweight.overlayOffsetY[i] = reader.readInt();
                    }
                }

                return flyweight;
            }

            @Override
            public void writeObject(final ControlWriter writer, final Object value) throws IoException {
                final var flyweight = (TileLayer) value;

                writer.writeInt(flyweight.mode);

                writer.writeInt(flyweight.images.length);

                for (int i = 0; i < flyweight.images.length; i++) {
                    PictImage.SERIALIZER.write(writer, flyweight.images[i]);
                    writer.writeInt(flyweight.offsetX[i]);
                    writer.writeInt(flyweight.offsetY[i]);
                }

                // One boolean flags the overlay; when true, overlayImages.length entries follow,
                // which the reader takes to be images.length.
                if (flyweight.overlayImages != null) {
                    writer.writeBoolean(true);

                    for (int i = 0; i < flyweight.overlayImages.length; i++) {
                        PictImage.SERIALIZER.write(writer, flyweight.overlayImages[i]);
                        writer.writeInt(flyweight.overlayOffsetX[i]);
                        writer.writeInt(flyweight.overlayOffsetY[i]);
                    }
                } else {
                    writer.writeBoolean(false);
                }
            }

            @Override
            public int version() {
                return 1;
            }
        };

        public static TileLayer create() {
            final var mem = new TileLayer();

            // All arrays start null, so getSize, acquire and release need images assigned first.
            mem.mode = 0;
            mem.images = null;
            mem.offsetX = null;
            mem.offsetY = null;

            mem.overlayImages = null;
            mem.overlayOffsetX = null;
            mem.overlayOffsetY = null;

            return mem;
        }

        public int mode;

        public PictImage[] images;
        public int[] offsetX;
        public int[] offsetY;

        public PictImage[] overlayImages;
        public int[] overlayOffsetX;
        public int[] overlayOffsetY;

        public int getMode() {
            return mode;
        }

        public int getSize() {
            return images.length;
        }

        @Override
        public void acquire() {
            final PageSet options;

            // Mode 0 selects the default page options and any other value the alternate ones.
            if (mode == 0) {
                options = SoundBank.defaultOptions;
            } else {
                options = SoundBank.alternateOptions;
            }

            for (int i = 0; i < images.length; i++) {
                // Each image, and its overlay at the same index, is drawn with a null first
                // argument and these options.
                images[i].draw(null, options);

                if (overlayImages != null) {
                    overlayImages[i].draw(null, options);
                }
            }
        }

        public PictImage getImage(final int index, final boolean isMouseOver) {
            // Falls back to the base image when hovered but no overlay exists.
            return isMouseOver && overlayImages != null ? overlayImages[index] : images[index];
        }

        @Override
        public void release() {
            for (int i = 0; i < images.length; i++) {
                // Mirrors acquire, releasing each image and its overlay at the same index.
                images[i].release();

                if (overlayImages != null) {
                    overlayImages[i].release();
                }
            }
        }

        public void setMode(final int mode) {
            this.mode = mode;
        }

    }

}
