/*
 * Passes game-info events on to the GameInfoScreen's marker view and does nothing while the
 * screen's view field is null. onOpen runs the marker's open action. onGameChanged replaces the
 * marker's text element with the entry's translated display name for the action source's id.
 */
package app.game3;

import app.menu3.TextElement;
import app.menu3.TextPanel;
import app.standings.TournamentEntry;
import markup.Translations;

final class GameInfoListener implements GameInfoScreen.GameInfoViewBase.GameInfoListener2 {
    private final GameInfoScreen screen;

    GameInfoListener(final GameInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onOpen(final TournamentEntry entry) {
        final GameInfoScreen.GameInfoScreenMarker marker = screen.view;
        if (marker != null) {
            final GameInfoScreenMarkerImpl impl = (GameInfoScreenMarkerImpl) marker;
            impl.onOpenAction();
        }
    }

    @Override
    public void onGameChanged(final TournamentEntry entry) {
        final GameInfoScreen.GameInfoScreenMarker marker = screen.view;
        // This assumes that any non-null marker is a GameInfoScreenMarkerImpl; the casts below
        // would fail for any other marker type.
        if (marker != null) {
            final GameInfoScreenMarkerImpl impl = (GameInfoScreenMarkerImpl) marker;
            final TextPanel.EditAction action = impl.outer;
            final TextElement text = action.target;
            text.setText(Translations.translate(entry.displayNameFor(action.source.id())));
        }
    }
}
