/*
 * Extends Playable with a volume setter and getter; EMPTY is a no-op instance whose getVolume
 * always returns 0 and whose setVolume ignores its argument.
 */
package volume;

public interface VolumeControl extends Playable {
    static VolumeControl EMPTY = new VolumeControl() {
        @Override
        public void play() {

        }

        @Override
        public void stop() {

        }

        @Override
        public void setVolume(float volume) {

        }

        @Override
        public float getVolume() {
            return 0;
        }

        @Override
        public void release() {

        }
    };

    void setVolume(float volume);

    float getVolume();
}
