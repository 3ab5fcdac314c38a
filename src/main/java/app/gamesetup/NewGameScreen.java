package app.gamesetup;

import app.bundle.BundleList;
import app.bundle.ConfigHolder;
import app.factory.SceneHost.SceneGlobals;
import app.menu.MenuScreen.Screen;
import app.profile.Profile;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.scroll.SplitStackLayout;
import app.view2.Resolvers;
import game.ai.PlayerSlot;

/**
 * New game screen: lists the installed bundles to play; the chosen setup is started by the starter.
 */
public final class NewGameScreen
    extends Screen
{
    /**
     * Starts the game once its setup is confirmed.
     */
    public interface NewGameStarter
    {
        void start(NewGameScreen panel,
                   app.page.World game,
                   app.save.World world,
                   String name,
                   String description,
                   int index,
                   PlayerSlot[] slots,
                   CompetitionFormat compo,
                   GameConfig config,
                   GameRecord record);
    }

    /** Profile of the room the game is made for; null for a local game. */
    public final Profile gameState;
    public final NewGameStarter starter;
    public SplitStackLayout screen;

    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        screen = cs;

        BundleList.Provider provider = (BundleList.Provider)Resolvers.sharedCache.get(
            BundleList.Provider.key
        );

        // The config makes each installed bundle playable through a loading screen.
        BundleList bl = new BundleList(
            provider,
            SceneGlobals.gameService,
            new ConfigHolder(new MapDownloadProviderBridge(this))
        );

        cs.addChildWithFlags(bl, false, true, true);

        return true;
    }

    public NewGameScreen(Screen par, Profile gameState, NewGameStarter starter)
    {
        super("NewGame[i18n]: New Game", par);

        this.gameState = gameState;
        this.starter = starter;
    }

}
