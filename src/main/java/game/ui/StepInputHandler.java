package game.ui;

import app.account.ChatState;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.ui6.Layouts;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.view2.ViewDelegate;
import graphics.FrameEvent;

/**
 * Panel that closes the owner's open popup on the plain back key and
 * passes the owner's overlay index on before each update.
 *
 * @see game.ui.GameScreenBase
 */
public final class StepInputHandler extends Layouts.PanelOfEight {
    // Parent UI reference
    public final GameScreenBase owner;

    public StepInputHandler(GameScreenBase gameUI) {
        super();
        this.owner = gameUI;
    }

    @Override

    public final boolean dispatchKey(KeyboardState keyInput, KeyCode keyEvent, boolean shouldIgnore) {
        if (super.dispatchKey(keyInput, keyEvent, shouldIgnore)) {
            return true;
        } else if (KeyCode.isPlainKey(keyEvent, keyInput) && this.owner.centerPanel.getTop() != null) {
            this.owner.centerPanel.closeTop();
            return true;
        } else {
            return false;
        }
    }

    @Override

    public final void updateHover(FrameEvent event) {
        ViewDelegate inputManager = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
        // The active index is set before the super update runs, so hover handling sees the current
        // overlay; a game without a layer kind (a local game) has none, 0.
        int overlayIndex = this.owner.session != null ? this.owner.session.id : 0;
        ((ChatState.ChatSettings)inputManager.delegate).setActiveIndex(overlayIndex);
        super.updateHover(event);
    }
}
