/*
 * Builds the multiplayer screen: a version panel tied to the network meta channel, then a game
 * list in JOIN_TB mode. Picking a game wraps the room and tournament entry in a MatchLoader and
 * runs it through a MapLoaderTask. A TileSelectionBinder for that task is then pushed on this
 * menu. The constructor adds a NewGameItem entry.
 */
package app.gamesetup;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost.SceneGlobals;
import app.game3.GameListScreen;
import app.view2.Resolvers;
import app.menu.MenuScreen.Screen;
import app.battle.TileSelectionBinder;
import app.scroll.SplitStackLayout;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import maploader.MapLoaderTask;
import app.topic.MetaChannel;
import apidoc.VersionPanel;
import clock.TimeControl;
import game.room.GameRoom;
import game.room.MatchLoader;

public final class MultiplayerMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        {
            // Requires gameService to be a ManagerSetImpl; the meta channel is read from its
            // network part each time the content is built.
            MetaChannel channel = ((ManagerSetImpl)SceneGlobals.gameService).network.metaChannel;

            cs.addChildWithFlags(
                new VersionPanel(channel),
                false,
                false,
                false
            );
        }

        {
            ManagerSet gs = SceneGlobals.gameService;

            GameListScreen.JoinMode mode = GameListScreen.JoinMode.JOIN_TB;

            TimeControl timeControl = TimeControl.LIVE_FLASH;

            Resolvers.Lookup.TypeKey key = GameListScreen.ListAdapter.FACTORY;

            // The provider is resolved by key and cast; the bound type must be
            // GameListScreen.ListAdapter.
            GameListScreen.ListAdapter provider = (GameListScreen.ListAdapter)Resolvers.sharedCache.get(key);

            final GameListScreen games = new GameListScreen(
                provider
            );

            // showGame receives gs, the JOIN_TB mode, null, true and false; the selection listener
            // is attached only after this call.
            games.showGame(
                gs,
                mode,
                null,
                true,
                false
            );

            games.listener = new GameListScreen.GameFilterListener() {

                @Override
                public final void onGameSelected(
                    GameRoom gamePanel,
                    TournamentEntry obs,
                    GameRecord rec
                )
                {
                    // The selected room and tournament entry go into a MatchLoader, which the
                    // MapLoaderTask wraps.
                    MapLoaderTask mlt = new MapLoaderTask(
                        new MatchLoader<>(
                            gamePanel,
                            obs
                        )
                    );

                    // Same step as SinglePlayerMenu.startGame: the binder built around the load
                    // task is handed to pushScreen.
                    pushScreen(
                        new TileSelectionBinder(
                            mlt
                        )
                    );
                }

            };

            // Added with flags false, true, true, as the lists in ModdingMenu and
            // MapsAndModdingMenu are.
            cs.addChildWithFlags(games, false, true, true);
        }

        return true;
    }

    public MultiplayerMenu(Screen par)
    {
        super("Multiplayer[i18n]: Multiplayer", par);

        MenuEntry b = new NewGameItem(this);
        addButton(b);
    }

}
