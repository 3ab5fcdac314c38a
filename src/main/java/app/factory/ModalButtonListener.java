/*
 * Wraps a sound file that is fetched in the background. The constructor queues the fetch and keeps
 * its holder, and each VolumeControl call is passed on to the loaded player once the holder's
 * value is set. Until then play, stop, setVolume and release do nothing, and getVolume reports 0.
 */
package app.factory;

import app.loader.Loader;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.vfs.VfsNode;
import volume.VolumeControl;

/**
 * Button sound read from a sound file: the file is fetched at once, and until it is there the
 * sound is silent.
 */
public final class ModalButtonListener implements VolumeControl {
   public final Loader.ValueHolder<VolumeControl> sound;

   public ModalButtonListener(final VfsNode file) {
      this.sound = AppRegistry.RequestFactory.startFetchQueued(Callback.DEFAULT, file, AppRegistry.SettingsAccess.getDefaultRecord());
   }

   @Override
   public void play() {
      // The value is read once into a local, so the null check and the call see the same player
      // even if the fetch finishes in between.
      final VolumeControl player = this.sound.value;
      if (player != null) {
         player.play();
      }
   }

   @Override
   public void stop() {
      final VolumeControl player = this.sound.value;
      if (player != null) {
         player.stop();
      }
   }

   @Override
   public void setVolume(final float volume) {
      final VolumeControl player = this.sound.value;
      if (player != null) {
         player.setVolume(volume);
      }
   }

   @Override
   public float getVolume() {
      final VolumeControl player = this.sound.value;
      return (player != null) ? player.getVolume() : 0;
   }

   @Override
   public void release() {
      final VolumeControl player = this.sound.value;
      if (player != null) {
         player.release();
      }
   }
}
