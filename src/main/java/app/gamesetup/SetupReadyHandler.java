/*
 * Starts the online creation of a game once setup is ready. start wraps the chosen world, names,
 * index and configs in a GenerateRequest and opens a CreateGameScreen for the held GameRoom with
 * that request as its listener. It then shows that screen on the debug overlay.
 * GenerateRequest.onCreate later submits the game to the room and opens it once it has been
 * created.
 */
package app.gamesetup;

import app.page.World;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.game3.CreateGameScreen;
import app.gamesetup.NewGameScreen.NewGameStarter;
import app.ui6.Layouts;
import app.factory.SceneHost;
import app.daemon.ManagerSet;
import game.ai.PlayerSlot;
import game.room.GameRoom;

public final class SetupReadyHandler implements NewGameStarter {

    private final GameRoom provider;

    public SetupReadyHandler(GameRoom provider) {
        super();
        this.provider = provider;
    }

    @Override
    public void start(NewGameScreen popup,
                      World game,
                      app.save.World worldParams,
                      String name,
                      String description,
                      int index,
                      PlayerSlot[] config,
                      CompetitionFormat mapConfig,
                      GameConfig playerConfig,
                      GameRecord rules) {
        GenerateRequest command =
                new GenerateRequest(
                        this,
                        worldParams,
                        game,
                        popup,
                        name,
                        index,
                        description,
                        mapConfig,
                        playerConfig,
                        rules);

        ManagerSet backend =
                SceneHost.SceneGlobals.gameService;
        GameRoom provider = this.provider;

        // A non-null name is passed to the create screen as the restore flag; a null name passes
        // false.
        boolean restore = (name != null);

        CreateGameScreen service =
                new CreateGameScreen(
                        backend,
                        provider,
                        restore,
                        mapConfig,
                        playerConfig);
        // The listener is set before the screen is shown, so the create screen has the request to
        // call onCreate on.
        service.listener = command;

        Layouts.debugOverlay.show(service);
    }

}
