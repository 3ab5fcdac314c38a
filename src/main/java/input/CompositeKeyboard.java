/*
 * Presents an optional hardware keyboard and an optional onscreen keyboard as one Keyboard. It
 * registers itself as a listener on each source that is present. Their events then pass through
 * the inherited onKey and onChar, into the shared key state and on to its own listeners. Cursor
 * and focus calls go only to the onscreen keyboard.
 */
package input;

import app.error.UncheckedException;
import app.geometry.Dimension;

/** Keyboard combining hardware and onscreen keyboard transparently.
 *
 */
public final class CompositeKeyboard extends Keyboard.KeyboardBase {

    public final Keyboard hardware;
    public final Keyboard onscreen;

    public CompositeKeyboard(Keyboard hardware, Keyboard onscreen) {
        // Either source may be null, but a source that is given must match its role as its
        // isOnscreen reports it.
        if (hardware != null && hardware.isOnscreen()) { throw new UncheckedException("Hardware keyboard is an Onscreen keyboard."); }
        if (onscreen != null && !onscreen.isOnscreen()) { throw new UncheckedException("Onscreen keyboard is a Hardware keyboard."); }

        this.hardware = hardware;
        this.onscreen = onscreen;
    }

    @Override
    public void addListener(KeyboardListener listener) {
        // Checked before the add, so size 0 means this is the first listener, and the sources are
        // subscribed only then.
        if (this.listeners.size == 0) { // first actual listener
            if (this.hardware != null) { this.hardware.addListener(this); }
            if (this.onscreen != null) { this.onscreen.addListener(this); }
        }
        super.addListener(listener);
    }

    @Override
    public void removeListener(KeyboardListener listener) {
        super.removeListener(listener);
        // Checked after the remove, so the sources are dropped once no listener is left.
        if (this.listeners.size == 0) { // last actual listener
            if (this.hardware != null) { this.hardware.removeListener(this); }
            if (this.onscreen != null) { this.onscreen.removeListener(this); }
        }
    }

    @Override
    public final Dimension getCursor() {
        if (this.onscreen != null) { return this.onscreen.getCursor(); }
        return null;
    }

    @Override
    public boolean isHardwareAttached() {
        return (this.hardware != null) && this.hardware.isHardwareAttached();
    }

    @Override
    public boolean isOnscreen() {
        return (this.onscreen != null);
    }

    @Override
    public void releaseFocus() {
        if (this.onscreen != null) { this.onscreen.releaseFocus(); }
    }

    @Override
    public void requestFocus(KeyboardFocusTarget target) {
        if (this.onscreen != null) { this.onscreen.requestFocus(target); }
    }

}
