package app.gamesetup;

import app.page.World;
import app.game3.CreateGameListener;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.battle.TileSelectionBinder;
import factory.ResultCallback;
import app.standings.PlayId;
import app.ui6.ErrorDialogs;
import game.room.GameRoom;
import game.room.GameRoomLoadCallback;
import markup.Translations;

/**
 * Holds everything needed to go on once CreateGameScreen reports back through CreateGameListener.
 */
final class GenerateRequest implements CreateGameListener {

    private final app.save.World worldParams;
    private final SetupReadyHandler factory;
    final World game;
    private final NewGameScreen parent;
    private final String name;
    private final int index;
    private final String description;
    private final CompetitionFormat mapConfig;
    private final GameConfig playerConfig;
    private final GameRecord rules;

    /**
     * Stores the arguments unchanged; none are checked for null.
     */
    public GenerateRequest(SetupReadyHandler factory,
                           app.save.World worldParams,
                           World game,
                           NewGameScreen parent,
                           String name,
                           int index,
                           String description,
                           CompetitionFormat mapConfig,
                           GameConfig playerConfig,
                           GameRecord rules) {
        super();
        this.factory = factory;
        this.worldParams = worldParams;
        this.game = game;
        this.parent = parent;
        this.name = name;
        this.index = index;
        this.description = description;
        this.mapConfig = mapConfig;
        this.playerConfig = playerConfig;

        this.rules = rules;
    }

    /**
     * Sends the game to the room: the password, the game's name, description and icon as the world holds them, the
     * form colour and the link, the settings and the world. Once it is created, the new game is loaded and opened
     * from the new game screen.
     */
    @Override
    public void onCreate(final GameRoom room) {
        final ErrorDialogs.LabelPanel progress = ErrorDialogs.showPleaseWait(Translations.translate("creating[i18n]: creating") + "...", false);
        room.service.submitRequest(new PlayCreateCallback() {
            @Override
            public void dispatchSuccess(final PlayId play) {
                room.roomSource.joinedFetchedAt = Long.MIN_VALUE;
                // the game is started on the setup's map content, held on past the setup screen as a local game's is
                game.acquire();
                parent.pushScreen(new TileSelectionBinder(new TileSelectionBinder.SelectionSource() {
                    @Override
                    public boolean isUrgent() {
                        return false;
                    }

                    @Override
                    public void run(final ResultCallback callback) {
                        room.playSheet.fetchItem(new GameRoomLoadCallback(room, new PlayCallbackAdapter(
                                new PlayCallbackAdapter.Screen(progress, new PlayCallbackAdapter.Context(game)), callback)), play, false);
                    }
                }));
            }

            @Override
            public void dispatchFailure(final Exception e) {
                progress.dismiss();
                ErrorDialogs.showErrorPopup(e, null);
            }
        }, name, null, worldParams.title, worldParams.label, worldParams.scenario, index, description, mapConfig, playerConfig, rules, worldParams);
    }

}
