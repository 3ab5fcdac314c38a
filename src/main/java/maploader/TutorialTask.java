/*
 * Starts a built-in tutorial as a local single-player game. run looks up the tutorial's catalog
 * entry by its kind, restores the bundle named by the entry's priceInfo, and loads the scenario
 * named by its startTime into a TutorialLoadCallback. That callback calls createTutorialMap to
 * build and start the world, then loads the map content through a MapLoadCallback, which hands out
 * the BattleScreen. Each of the two stages reports half of the overall progress.
 */
package maploader;

import account.Account;
import account.UserId;
import ai.Updater;
import app.battle.TileSelectionBinder;
import app.daemon.ManagerSetImpl;
import app.game2.AchievementDefs;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game.GameOptions;
import app.game.SupremacyGoal;
import app.game2.PlatformSession;
import app.game2.TutorialScenarios;
import app.ids.IdCache;
import include.BundleLoader;
import markup.Translations;
import app.noise.LcgRandom;
import app.overlay.Layer;
import app.page.Scenario;
import game.ai.AiDifficulty;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import app.save.World;
import app.save.WorldState;
import app.settings.BundleStore;
import app.settings.ProductCatalogBase;
import app.time.Session;
import app.vfs.Handle;

/**
 * Starts a built-in tutorial.
 * The scenario and map content are looked up in the tutorial catalog by the tutorial's kind.
 */
final public class TutorialTask extends TileSelectionBinder.SelectionSource {

    /**
     * The tutorial to load.
     */
    public final Layer.Kind                                                            tutorialSource;

    /**
     * Default constructor.
     *
     * @param source the tutorial to load
     */
    public TutorialTask(Layer.Kind source) {
        tutorialSource = source;
    }

    public static WorldState createTutorialMap(TutorialTask task, Scenario scenario) {
        String title = Translations.translate("Tutorial[i18n]: Tutorial");
        GameOptions options = GameOptions.fromContext(scenario);
        // All four option flags are set to false here, while an installed-map game sets them to
        // true; the difficulty is fixed to STATIC and not taken from the settings.
        Boolean disabled = Boolean.FALSE;
        options.legacyFlagX = disabled;
        options.hiddenInfo = disabled;
        options.victoryRules = AiDifficulty.STATIC;
        options.legacyFlagV = disabled;
        World world = World.restore(scenario, title, null, null, options, new SupremacyGoal());
        Updater.setupGame(world, Session.now(), LcgRandom.create());
        Account account = PlayerSlot.create(0, PlayerInfo.forIndex(0)).game;
        // Holds only the local player's account, which becomes the account list of the returned
        // world state.
        IdCache accounts = new IdCache<>(1L);
        accounts.add(account);
        UserId user = account.user;
        ProductCatalogBase.CatalogEntry entry = ((TutorialScenarios) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).registry).findEntry(task.tutorialSource);
        // The player's actor is the one whose id the catalog entry holds in endTime; with no
        // entry, null is passed as the id.
        Updater.assignNation(world, user, world.getActorById(entry != null ? entry.endTime : null), null);
        Updater.startGame(world, Session.now(), false);
        ((AchievementDefs) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGamesBegun);
        return WorldState.fromAccounts(world, accounts);
    }

    @Override
    public final void run(ResultCallback callback) {
        BundleLoader loader = BundleLoader.getInstance();
        TutorialLoadCallback next = new TutorialLoadCallback(this, callback);
        ManagerSetImpl services = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
        BundleStore store = (PlatformSession) services.checkout;
        ProductCatalogBase catalog = (TutorialScenarios) services.registry;
        Layer.Kind source = tutorialSource;
        ProductCatalogBase.CatalogEntry entry = catalog.findEntry(source);
        // With no catalog entry, findOrRestore gets a null pack; the same entry's startTime names
        // the scenario loaded below.
        Handle handle = store.findOrRestore(entry != null ? entry.priceInfo : null);
        ProductCatalogBase.CatalogEntry scenarioEntry = ((TutorialScenarios) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).registry).findEntry(source);
        loader.loadScenario(next, handle, scenarioEntry != null ? scenarioEntry.startTime : null);
    }

    @Override
    public final boolean isUrgent() {
        return false;
    }

}
