/*
 * Forwards a launch from the game setup screen to the new game screen held in the context, passing
 * that screen first and the other arguments unchanged.
 */
package app.gamesetup;

import app.page.World;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import game.ai.PlayerSlot;

/**
 * Passes a launch of the game setup screen on to the starter of the new game screen.
 */
public final class NewGameHandlerBridge implements GameSetupScreen.GameLauncher {

    /**
     * Its download field holds the new game screen whose starter runs the game.
     */
    public final NewGameContext context;

    public NewGameHandlerBridge(final NewGameContext context) {
        this.context = context;
    }

    @Override
    public void launch(final World game,
                       final app.save.World save,
                       final String password,
                       final String entryCode,
                       final int colorArgb,
                       final PlayerSlot[] slots,
                       final CompetitionFormat compo,
                       final GameConfig config,
                       final GameRecord record) {
        NewGameScreen screen = context.download;
        // Arguments match by position: password fills the starter's name parameter, entryCode its
        // description and colorArgb its index.
        screen.starter.start(screen, game, save, password, entryCode, colorArgb, slots, compo, config, record);
    }
}
