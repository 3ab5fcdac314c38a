package ui;

import ai.AiHost;

/**
 * Links the build panel's part list to the panel and the game, so a picked type is shown in the panel.
 */
public final class TurnListenerAdapter implements RelationListPanel.Marker {

    public final BuildPanel2 panel;
    public final AiHost game;

    public TurnListenerAdapter(final BuildPanel2 panel, final AiHost game) {
        this.panel = panel;
        this.game = game;
    }
}
