package volume;

import app.lifecycle.RefCounted;
import app.store2.ObjectList;
import audio.music.MusicPlayer;
import sound.ScalablePlayer;

/**
 * Manages the volume for music and sound.
 * <p/>
 * A {@linkplain VolumeHandle wrapper} is added to the list, around the item
 * to which the volume should be applied.
 * <p/>
 * Whenever a method is called on that wrapper, the one on the underlying
 * object will then be called, with the volume changed.
 * <p/>
 * Whenever the volume changes, refreshHandles() gets called, which in turn
 * updates the volume for each wrapper.
 */
public final class VolumeManager {
    /**
     * Every access to this list is guarded by lock, since handles are added and removed from their
     * own constructors and release().
     */
    public final ObjectList<VolumeHandle> handles = new ObjectList<>(4, 0);
    public final Object lock = new Object();
    public boolean muted = false;
    public float volume = 1.0f;

    /**
     * Middleman between the VolumeManager and the actual ScalablePlayer or MusicPlayer.
     * Makes the VolumeManager able to hook its own volume into the currently set sound level.
     */
    public class VolumeHandle implements VolumeControl, RefCounted {
        public VolumeControl target;

        /** Base volume from which the actual used volume is calculated. */
        public float baseVolume;
        public int refCount = 1;

        public VolumeHandle(VolumeControl other) {
            this.target = other;
            // The target's volume at wrap time becomes the base; the manager's volume is then
            // multiplied on top, so volume 0.5 and base 0.8 give 0.4.
            this.baseVolume = other.getVolume();
            // Applied before registering, so the target never plays at its unscaled level once
            // wrapped.
            applyVolume();
            synchronized (VolumeManager.this.lock) {
                VolumeManager.this.handles.add(this);
            }
        }

        public final void applyVolume() {
            if (this.target != null) {
                // Muting forces zero without touching volume, so unmuting restores the previous
                // level.
                this.target.setVolume(this.baseVolume * (VolumeManager.this.muted ? 0.f : VolumeManager.this.volume));
            }
        }

        @Override
        public void play() {
            if (this.target != null)
                this.target.play();
        }

        @Override
        public final void stop() {
            if (this.target != null)
                this.target.stop();
        }

        @Override
        public final void setVolume(float volume) {
            this.baseVolume = volume;
            this.applyVolume();
        }

        @Override
        public final float getVolume() {
            return this.baseVolume;
        }

        /** One more holder of the handle; each calls release once. */
        @Override
        public final void acquire() {
            this.refCount++;
        }

        @Override
        public final void release() {
            // Only the last release frees the target; after that every call is a no-op because
            // target is null.
            this.refCount--;
            if (this.refCount == 0) {
                this.target.release();
                this.target = null;

                synchronized (VolumeManager.this.lock) {
                    VolumeManager.this.handles.remove(this);
                }
            }
        }
    }

    public final class ScaledHandle extends VolumeHandle implements ScalablePlayer {
        public ScaledHandle(ScalablePlayer scalable) {
            // A null player is replaced by SILENT so the base constructor can read its volume.
            super(scalable != null ? scalable : ScalablePlayer.SILENT);
        }

        @Override
        public void play() {
            play(1.f);
        }

        @Override
        public void play(float scale) {
            if (this.target != null)
                ((ScalablePlayer) this.target).play(baseVolume * (VolumeManager.this.muted ? 0.f : VolumeManager.this.volume) * scale);
        }

        @Override
        public void loop() {
            if (this.target != null)
                ((ScalablePlayer) this.target).loop();
        }
    }

    public final class LoopingHandle extends VolumeHandle implements MusicPlayer {
        public LoopingHandle(MusicPlayer playable) {
            super(playable != null ? playable : MusicPlayer.SILENT);
        }

        @Override
        public void loop() {
            if (this.target != null)
                ((MusicPlayer) this.target).loop();
        }

        @Override
        public boolean isRunning() {
            return this.target != null && ((MusicPlayer) this.target).isRunning();
        }

        @Override
        public boolean isPlaying() {
            return this.target != null && ((MusicPlayer) this.target).isPlaying();
        }
    }

    public ScalablePlayer wrapScalable(ScalablePlayer base) {
        if (base == null)
            return null;
        // SILENT is returned unwrapped so it never gets a handle and never stays registered in the
        // list.
        if (base == ScalablePlayer.SILENT)
            return base;
        return new ScaledHandle(base);
    }

    public MusicPlayer wrapLoopable(MusicPlayer base) {
        if (base == null)
            return null;
        if (base == MusicPlayer.SILENT)
            return base;
        return new LoopingHandle(base);
    }

    public void setVolume(float volume) {
        // Clamped to 0..1 so that a handle's applied volume never exceeds its base volume.
        if (volume < 0.f)
            volume = 0.f;
        else if (volume > 1.f)
            volume = 1.f;
        this.volume = volume;
        refreshHandles();
    }

    public void refreshHandles() {
        synchronized (this.lock) {
            for (var i = 0; i < this.handles.size; i++) {
                var handle = this.handles.get(i);
                if (handle != null)
                    handle.applyVolume();
            }
        }
    }
}
