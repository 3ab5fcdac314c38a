/*
 * Builds the single-player screen: a Recent Games header, then either a rating prompt or an empty
 * spacer, then a GameListView whose listener is a GameSetupHandle bound to this menu, then an
 * achievements section. The rating prompt is decided while the content is built, and a saved
 * prompt counter is bumped whenever it is shown. startGame pushes a prepared TileSelectionBinder
 * on this menu. The constructor adds the New Game, Random and Tutorial entries in that order.
 */
package app.gamesetup;

import app.awards.StatsScreen;
import app.battle.TileSelectionBinder;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost.SceneGlobals;
import app.game3.GameListView;
import app.ui6.Layouts;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.menu.MenuScreen.Screen;
import app.rating2.RateDialog;
import content.ContentLoader;
import app.review.ReviewSessionState;
import app.review.ReviewStats;
import app.review.TimestampedReviewRegistry;
import app.runtime.AppRegistry;
import app.scroll.SplitStackLayout;
import app.settings.MapState;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.time.Session;
import app.widget2.ContainerWidget;
import app.menu3.StyledText;
import geo.Country;
import markup.Translations;
import session.Workbench;

public final class SinglePlayerMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        {
            StyledText ip = new StyledText(
                Translations.translate(
                    "RecentGames[i18n]: Recent Games"
                )
            );

            cs.addChildWithFlags(ip, false, false, false);
        }

        {
            ManagerSet gs = SceneGlobals.gameService;

            // Every path assigns either a RateDialog or a spacer, so exactly one child is added
            // here.
            ContainerWidget anyPanel;

            // With no game service or no fourthPart, a spacer is used and no review data is read.
            if (gs != null)
            {
                MapState rs = ((ManagerSetImpl)gs).fourthPart;

                if (rs != null)
                {
                    ReviewStats rs2 = rs.getMeta();

                    Workbench rm = AppRegistry.defaultInstance;

                    TimestampedReviewRegistry tim = AppRegistry.ResourceAccess.getRootLayer();

                    // upd ends true only when every check below passes; any failed check sets it
                    // false.
                    boolean upd;

                    // The rating prompt shows at most three times, only to users
                    // of more than ten days with at least eight runs.
                    if (ReviewSessionState.prompted == false)
                    {
                        // A null root layer from ResourceAccess skips the prompt.
                        if (tim != null)
                        {
                            // A null country also skips the prompt, because the ordinal test below
                            // then never runs.
                            Country cntry = SupportedLocale.getDefault().country;

                            boolean update = false;

                            int ordinal;

                            // two countries never get the prompt
                            if (cntry != null && (ordinal = cntry.ordinal()) != 102 && ordinal != 109)
                            {
                                update = true;
                            }

                            if (update)
                            {
                                // Continues only if lastPromptTime is no earlier than 120000 ms,
                                // two minutes, before now; an older value ends the check with no
                                // prompt.
                                if (
                                    ReviewSessionState.lastPromptTime >= Session.now() - 120000L
                                )
                                {
                                    Session c = rs2.created;

                                    // 864000000 ms is ten days, so the review record must have
                                    // been created more than ten days ago; for example, a record
                                    // created nine days ago fails here.
                                    long ms = Session.now() - 864000000L;

                                    if (c.millis < ms)
                                    {
                                        if (rs2.executeCount >= 8L)
                                        {
                                            // Example: a naggingCount of 2 becomes 3 and is saved,
                                            // and the prompt shows. The next build then fails this
                                            // test, since 3 is not below 3.
                                            if (rs2.naggingCount < 3L)
                                            {
                                                rs2.naggingCount += 1;
                                                // Saved at once, before the dialog is built, so the
                                                // count rises as soon as the prompt is chosen,
                                                // whatever the user then does with it.
                                                rs2.save();

                                                // Setting prompted stops any further prompt in later
                                                // builds while the flag stays true.
                                                ReviewSessionState.prompted = true;

                                                upd = true;
                                            }
                                            else
                                            {
                                                upd = false;
                                            }
                                        }
                                        else
                                        {
                                            upd = false;
                                        }
                                    }
                                    else
                                    {
                                        upd = false;
                                    }
                                }
                                else
                                {
                                    upd = false;
                                }
                            }
                            else
                            {
                                upd = false;
                            }
                        }
                        else
                        {
                            upd = false;
                        }
                    }
                    else
                    {
                        upd = false;
                    }

                    if (
                        !upd
                    )
                    {
                        anyPanel = Layouts.spacer();
                    }
                    else
                    {
                        Log2.debug("ReviewManager: returning review panel.");

                        anyPanel = new RateDialog(rs2);
                    }

                }
                else
                {
                    anyPanel = Layouts.spacer();
                }
            }
            else
            {
                anyPanel = Layouts.spacer();
            }

            cs.addChildWithFlags(anyPanel, false, false, false);
        }

        {
            GameListView glp = new GameListView(
                SceneGlobals.gameService,
                ContentLoader.getInstance()
            );

            glp.listener = new GameSetupHandle(this);

            cs.addChildWithFlags(glp, false, true, true);
        }

        {
            StyledText ip = new StyledText(
                Translations.translate(
                    "Achievements[i18n]: Achievements"
                )
            );

            cs.addPrimaryChild(ip);

            // Reads fourthPart, the same MapState the rating check used.
            StatsScreen cp = new StatsScreen(
                ((ManagerSetImpl)SceneGlobals.gameService).fourthPart
            );

            cs.addChildWithFlags(cp, true, true, false);
        }

        return true;
    }

    /**
     * Pushes the given binder through this menu's pushScreen and does nothing else.
     */
    public final void startGame(
        final TileSelectionBinder binder
    )
    {
        pushScreen(binder);
    }

    public SinglePlayerMenu(Screen par)
    {
        super("SinglePlayer[i18n]: Single Player", par);

        MenuEntry b = new NewGameButton(this);
        addButton(b);

        b = new RandomButton(this);
        addButton(b);

        b = new TutorialButton(this);
        addButton(b);
    }

}
