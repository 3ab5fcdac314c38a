/*
 * When the channel closes, it fetches the shared editor screen, hands it the stored manager set,
 * and draws it into the debug overlay at the overlay's centre; an 800 by 600 overlay gives 400,
 * 300.
 */
package app.ui;

import app.account.ListenerHolder;
import app.daemon.ManagerSet;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class CenteredWindowTask extends ListenerHolder.NoOpChannelListener {

    public final ManagerSet window;

    @Override
    public final void onClose() {
        final EditorScreenBase r = (EditorScreenBase) Resolvers.sharedCache.get(EditorScreenBase.TYPE);
        // setController runs before draw, so the screen is bound to this window when it is drawn.
        r.setController(window);
        final FocusContainer overlay = Layouts.debugOverlay;
        r.draw(overlay, overlay.width / 2, overlay.height / 2);
    }

    public CenteredWindowTask(ManagerSet window) {
        this.window = window;
    }
}
