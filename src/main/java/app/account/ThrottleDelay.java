/*
 * Height source giving 50 while the debug overlay is narrower than 800, and 0 otherwise.
 */
package app.account;

import app.layout2.SizedComponent;
import app.ui6.Layouts;

public final class ThrottleDelay extends SizedComponent.AbstractHeightSource {
    @Override
    public int getHeight() {
        return Layouts.debugOverlay.width < 800 ? 50 : 0;
    }
}
