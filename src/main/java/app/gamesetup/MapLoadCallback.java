/*
 * Starts a game from the new-game screen. It sets up the world, builds a WorldState from the
 * players' accounts, and pushes a TileSelectionBinder that runs a direct fetch for that world. Any
 * exception along the way is shown in an error popup instead of propagating.
 */
package app.gamesetup;

import ai.SessionHost;
import ai.Updater;
import app.ids.IdCache;
import app.ui6.ErrorDialogs;
import app.battle.TileSelectionBinder;
import app.noise.LcgRandom;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import content.ContentLoader;
import app.save.World;
import app.save.WorldState;
import maploader.DirectFetchTask;
import app.time.Session;
import game.ai.PlayerSlot;

public final class MapLoadCallback
    implements NewGameScreen.NewGameStarter
{
    @Override
    public final void start(
        final NewGameScreen panel,
        final app.page.World agp,
        final World world,
        final String enc,
        final String gl64,
        final int gl,
        final PlayerSlot[] pa,
        final CompetitionFormat comp,
        final GameConfig gqa,
        final GameRecord original
    )
    {
        try
        {
            Updater.setupGame(
                world,
                Session.current(),
                LcgRandom.create()
            );

            // Collects the game field of each player slot in slot order, with the cache sized to
            // the slot count up front.
            IdCache gqp = new IdCache<>(pa.length);

            for (int i = 0; i < pa.length; i++)
            {
                PlayerSlot pslot = pa[i];

                gqp.add(
                    pslot.game
                );
            }

            WorldState ws = WorldState.fromAccounts(
                world,
                gqp
            );

            // Acquired only after setup and WorldState creation succeed, so an earlier exception
            // leaves agp untouched.
            agp.acquire();

            panel.pushScreen(
                new TileSelectionBinder(
                    new DirectFetchTask(
                        new SessionHost(
                            agp,
                            ws,
                            ContentLoader.getInstance().pathFor(
                                ws.getWorld().identity
                            )
                        )
                    )
                )
            );
        }
        catch (Exception ex)
        {
            // Catches every Exception from the steps above, including pushScreen; the second
            // argument is passed as null.
            ErrorDialogs.showErrorPopup(
                ex,
                null
            );
        }

    }

}
