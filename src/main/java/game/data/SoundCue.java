package game.data;

import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.log2.Log2;
import app.movie.Tune;
import app.render4.Callback;
import app.sound.SoundBank;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.daemon.ManagerSetImpl;
import sound.ScalablePlayer;
import markup.Translations;
import series.Series;

/**
 * Named sound resource. Like UnitType, its equality and hash code depend only on the id, and the
 * id stays null after create.
 */
public final class SoundCue implements Series {

    /** Default serializer for the class. */
    public static final SoundCueCodec CODEC = new SoundCueCodec();

    /** Identifier for the object. */
    public Index id;
    /** Resource name for the data. */
    public String name;

    /**
     * Creates a new sound cue with the given name and no ID.
     *
     * @param string the name
     * @return the new sound cue
     */

    public static SoundCue create(String string) {
        final SoundCue soundcue = new SoundCue();
        {
            soundcue.name = string;
        }
        // A freshly constructed instance has a null id, so this check never throws here.
        if (soundcue.id != null) {
            throw new UncheckedException("ID already set.");
        }
        soundcue.id = null;
        return soundcue;
    }

    @Override
    public final Object getValue() {
        return id;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof SoundCue)) {
            return false;
        }
        // Throws when this instance's id is null, which is the state create leaves it in.
        return id.equals(((SoundCue) object).id);
    }

    @Override
    public final int hashCode() {
        return id.value;
    }

    /**
     * Sound played for one piece event. The clip is loaded while the instance
     * is referenced; until then, or when loading fails, a fallback sound is
     * played.
     */
    public static final class SoundCueInstance implements RefCounted {

        public static final Serializer CODEC = new Serializer() {
            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final Object readObject(LookaheadReader la_in, int version) {
                final SoundCueInstance instance = new SoundCueInstance();
                {
                    // The event type is stored as its enum ordinal in a short. Reordering or
                    // inserting PieceEvent constants changes the meaning of stored data.
                    instance.type = PieceEvent.ALL[la_in.readShort()];
                    final Tune clip_original = (Tune) Tune.serializer.read(la_in);
                    instance.clip = clip_original;
                }
                return instance;
            }

            @Override
            public final void writeObject(ControlWriter out_, Object data) throws IoException {
                final SoundCueInstance instance = (SoundCueInstance) data;
                {
                    // The type must be non-null, which instances made by createEmpty do not
                    // satisfy.
                    out_.writeShort((short) instance.type.ordinal());
                    Tune.serializer.write(out_, instance.clip);
                }
            }
        };

        /** One instance without a clip per event type. */
        public static final SoundCueInstance[] BY_TYPE = new SoundCueInstance[PieceEvent.ALL.length];

        /** Event type this sound belongs to. */
        public PieceEvent type;
        /** Clip to load, may be {@code null}. */
        public Tune clip;

        /** Loaded sound effect, {@code null} while not loaded. */
        public ScalablePlayer effect;
        /**
         * Set to true when the clip cannot be loaded.
         */
        public boolean fallback;
        /**
         * Guards the reference count and the loaded effect.
         */
        public final Object lock = new Object();
        /** Number of current references. */
        public int refCount = 0;

        static {
            // There is one entry per event type, at the index of its ordinal. Every entry has a
            // null clip, so its play always falls back to the built-in sound.
            for (int k = 0; k < PieceEvent.ALL.length; k++) {
                final PieceEvent type = PieceEvent.ALL[k];
                final SoundCueInstance soundclip = new SoundCueInstance();
                soundclip.type = type;
                soundclip.clip = null;
                soundclip.effect = null;
                soundclip.fallback = false;
                BY_TYPE[k] = soundclip;
            }
        }

        /**
         * Creates a new sound cue instance without type or clip.
         */

        public static SoundCueInstance createEmpty() {
            final SoundCueInstance soundclip = new SoundCueInstance();
            soundclip.type = null;
            soundclip.clip = null;
            soundclip.effect = null;
            soundclip.fallback = false;
            return soundclip;
        }

        /** See {@link RefCounted#acquire()} for method details. */
        @Override
        public final void acquire() {
            final boolean first;
            synchronized (lock) {
                // Only the step from zero to one triggers loading, and the decision is made under
                // the lock so that two concurrent first acquires cannot both load.
                if (refCount == 0) {
                    refCount = 1;
                    first = true;
                } else {
                    refCount += 1;
                    first = false;
                }
            }
            /* The first reference starts loading the clip. */
            if (first && clip != null) {
                ((Tune.RetainedTune) clip).acquire();
                // The clip is copied locally so that a later change to the field cannot redirect
                // this load.
                final Tune clip_local = clip;
                final Callback callback = new Callback() {
                    @Override
                    public final void onFailure(Exception e) {
                        Log2.debugError("Cannot load requested effect, using fallback instead.", e);
                        // Set without the lock, so play may see the change late and keep playing
                        // the placeholder for a while.
                        fallback = true;
                    }

                    @Override
                    public final void onSuccess(Object result) {
                        final ScalablePlayer effect_cache = (ScalablePlayer) result;
                        synchronized (lock) {
                            // The result is kept only if the cue is still referenced and no effect
                            // is loaded yet. In every other case it is released so it does not
                            // leak.
                            if (refCount > 0) {
                                if (effect == null) {
                                    final GameSettings manager = //
                                            (GameSettings) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
                                    // The loaded sound is registered with the game's sound manager
                                    // before it is stored.
                                    effect = manager.getVolumeSoundControl().wrapScalable(effect_cache);
                                    fallback = false;
                                } else {
                                    effect_cache.release();
                                }
                            } else {
                                /* Released while loading. */
                                effect_cache.release();
                            }
                        }
                    }
                };
                ((Tune.RetainedTune) clip_local).newSound(callback);
            }
        }

        /**
         * Drops one reference; the last one releases the loaded effect and the
         * clip.
         */
        @Override
        public final void release() {
            final boolean last;
            synchronized (lock) {
                // The count is decremented with no lower bound, so calling release more times than
                // acquire makes it negative.
                refCount -= 1;
                last = refCount == 0;
            }
            // The effect and the clip are released outside the lock, after the last reference is
            // gone.
            if (last) {
                if (effect != null) {
                    effect.release();
                    effect = null;
                }
                fallback = false;
                if (clip != null) {
                    ((Tune.RetainedTune) clip).release();
                }
            }
        }

        /**
         * Plays the sound for this event.
         */

        public final void play() {
            // The field is read once so the null check and the play call use the same value.
            ScalablePlayer effect_local = effect;
            /*
             * While the clip is still loading a placeholder is played; without a
             * clip or after a failed load the built-in sound of the type is used.
             */
            if (effect_local == null) {
                // A pending load plays the placeholder. A null clip or a failed load uses the
                // type's built-in sound.
                if (clip != null && !fallback) {
                    effect_local = ScalablePlayer.PLACEHOLDER;
                } else {
                    switch (type) {
                        case PIECE_CREATE:
                            effect_local = SoundBank.createSound;
                            break;
                        case PIECE_REMOVE:
                            effect_local = SoundBank.removeSound;
                            break;
                        case PIECE_REVAMP:
                            effect_local = SoundBank.revampSound;
                            break;
                        case PIECE_SELECT:
                            effect_local = SoundBank.genericSelectSound;
                            break;
                        case PIECE_MOTION:
                            effect_local = SoundBank.motionSound;
                            break;
                        case PIECE_ATTACK:
                            effect_local = SoundBank.attackSound;
                            break;
                        case PIECE_COMBAT:
                            effect_local = SoundBank.combatSound;
                            break;
                        case PIECE_IMPACT:
                            effect_local = SoundBank.impactSound;
                            break;
                        case PIECE_DEFEAT:
                            effect_local = SoundBank.defeatSound;
                            break;
                        case PIECE_INVADE:
                            effect_local = SoundBank.invadeSound;
                            break;
                        case PIECE_OUTPUT:
                            effect_local = SoundBank.outputSound;
                            break;
                        default:
                            // Reached only for an event type that has no case. A null type throws
                            // earlier, at the switch.
                            throw new UncheckedException("Type not implemented: " + type);
                    }
                }
            }
            effect_local.play();
        }

        /**
         * Returns the event type of this sound cue instance.
         */

        public final PieceEvent getType() {
            return type;
        }

        /**
         * Sets the event type of this sound cue instance.
         *
         * @param type the type to reference.
         */

        public final void setType(PieceEvent type) {
            this.type = type;
        }

        /**
         * Piece event types that play a sound.
         */
        public enum PieceEvent {
            PIECE_CREATE("PieceCreate"),
            PIECE_REMOVE("PieceRemove"),
            PIECE_REVAMP("PieceRevamp"),
            PIECE_SELECT("PieceSelect"),
            PIECE_MOTION("PieceMotion"),
            PIECE_ATTACK("PieceAttack"),
            PIECE_COMBAT("PieceCombat"),
            PIECE_IMPACT("PieceImpact"),
            PIECE_DEFEAT("PieceDefeat"),
            PIECE_INVADE("PieceInvade"),
            PIECE_OUTPUT("PieceOutput");

            /** Collection of all elements. */
            public static final PieceEvent[] ALL = values();

            /**
             * Returns the element with the given label.
             *
             * @param label the label to match
             * @return the element associated, or {@code null} if none matches
             */

            public static PieceEvent fromLabel(final String label) {
                for (int k = 0; k < ALL.length; k++) {
                    // Matching is exact and case-sensitive. A null label throws.
                    if (label.equals(ALL[k].label)) {
                        return ALL[k];
                    }
                }
                return null;
            }

            /** The text label associated with the element. */
            public final String label;

            /**
             * Creates a new element with the given label.
             *
             * @param label the label to use
             */
            PieceEvent(String label) {
                this.label = label;
            }
        }
    }

    @Override
    public final Index getKey() {
        return id;
    }

    @Override
    public final String toString() {
        return Translations.translate(name);
    }
}
