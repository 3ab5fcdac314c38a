/*
 * When the toggle is released, this applies the host's callback to the request view's turn. It
 * then updates the view and switches to the command panel with the turn's unit selected.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.save.World;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.model3.Unit;

public final class ConfirmHandler extends Dropdown.ToggleAdapter {
    public final RequestView owner;
    public final AiHost activity;
    public final RequestView.RequestActions listener;

    public ConfirmHandler(RequestView owner, AiHost activity, RequestListPanel.RequestListActions listener) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onDeactivate() {
        RequestView view = this.owner;
        // With no turn bound, or no callback on the host, there is nothing to apply, so the
        // handler returns before touching any UI.
        if (view.turn == null) {
            return;
        }
        AiHost host = activity;
        if (host.getCallback() == null) {
            return;
        }
        host.getCallback().setSource(view.turn);
        host.getCallback().apply();
        long turnNumber = view.turn.time;
        {
            long turn = ((World) host.getWorld()).defaultChannel.turn;
            // The delete button shows only for turns at least two behind the world's current turn.
            // At turn 10, a request from turn 8 shows it and one from turn 9 hides it as
            // INVISIBLE_GONE.
            boolean visible = turnNumber <= turn - 2;
            VisibilityState next = visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
            view.deleteButton.setVisibility(next);
        }
        // The view is rebound after the callback has applied, so it shows the turn as it is after
        // apply.
        view.bind(view.turn);
        Unit unit = view.turn.unit;
        // The listener must be a SelectionBinding whose inner listener is a
        // BattleScreen.UnitListener, or this cast fails.
        BattleScreen screen = ((BattleScreen.UnitListener) ((SelectionBinding) listener).listener).outer;
        GameScreen panel = screen.commandPanel;
        panel.setSelectedNation(unit);
        Layouts.debugOverlay.show(panel);
        screen.refreshView();
        Overlays.dismissOne(TutorialScenarios.flag142, null);
    }
}
