/*
 * Runs from the Select button's onDeactivate callback after a map has been generated. It acquires
 * the world session and builds a GameSetupScreen from the new-game context and the generated
 * scenario. It then adds a translated title and a launcher bridge, and replaces everything in the
 * download screen with the new setup screen.
 */
package app.gamesetup;

import app.menu3.Dropdown;
import app.page.World;
import app.ui6.Layouts;
import app.layout2.WeightedLinearLayout;
import app.page.Scenario;
import app.profile.Profile;
import app.menu3.StyledText;
import app.scroll.SplitStackLayout;
import markup.Translations;

final class GameSetupAction extends Dropdown.ToggleAdapter {

    private final MapSetupScreen setup;

    public GameSetupAction(MapSetupScreen setup) {
        super();
        this.setup = setup;
    }

    @Override
    public void onDeactivate() {
        MapSetupScreen setup = this.setup;
        // Acquired before leaving, since CloseAwarePanel releases this session once the map panel
        // loses focus.
        setup.session.acquire();

        // context must hold a NewGameContext, or this cast fails.
        NewGameContext context = (NewGameContext) setup.context;

        // This is the scenario MapGenerateTask stored on the screen.
        Scenario settings = setup.settings;

        Profile profile = context.download.gameState;
        context.player.account.id();
        World game = context.game;

        GameSetupScreen setupScreen =
                new GameSetupScreen(profile, game);

        WeightedLinearLayout col = Layouts.verticalBox();
        setupScreen.buildSetupOptions(col, settings);

        String label = "GameSetup[i18n]: Game Setup";
        label = Translations.translate(label);

        StyledText elem1 = new StyledText(label);

        WeightedLinearLayout panel = setupScreen.innerPanel;
        panel.addLastChild(elem1, false);
        panel.addLastChild(
                Layouts.withPadding4(8, 0, 0, 0, col), false);

        setupScreen.launcher = new NewGameHandlerBridge(context);

        SplitStackLayout screen = context.download.screen;

        // Clearing first leaves the setup screen as the only child of the download screen.
        screen.removeAllChildren();

        screen.addChildWithFlags(
                setupScreen, false, true, true);
    }

}
