package maploader;

import app.model3.Unit;
import account.Account;
import ai.Updater;
import app.battle.TileSelectionBinder;
import app.bundle2.BundleBinding;
import app.bundle2.BundleItem;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.game2.AchievementDefs;
import app.error.ServerException;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game.GameOptions;
import app.game.Objective;
import app.game2.PlatformSession;
import app.ids.IdCache;
import app.ids.Index;
import include.BundleLoader;
import markup.Translations;
import app.math.MathUtil;
import app.noise.LcgRandom;
import app.page.MapData2;
import app.page.Scenario;
import game.ai.AiDifficulty;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import app.save.World;
import app.save.WorldState;
import app.time.Session;

/**
 * Starts a game on one of the installed maps.
 * Fails when no map is installed.
 */
final public class InstalledMapsTask extends TileSelectionBinder.SelectionSource {

    /**
     * The objective of the game.
     */
    public final Objective                                                             mapFactory;

    /**
     * The difficulty set in the game options.
     */
    public final AiDifficulty                                                         mapType;

    /**
     * Default constructor.
     *
     * @param objective the objective of the game
     * @param difficulty the difficulty set in the game options
     */
    public InstalledMapsTask(Objective objective, AiDifficulty difficulty) {
        mapFactory = objective;
        mapType = difficulty;
    }

    @Override
    public final boolean isUrgent() {
        return false;
    }

    public static WorldState createMap(InstalledMapsTask task, Scenario scenario) {
        String title = Translations.translate(scenario.name);
        GameOptions options = GameOptions.fromContext(scenario);
        // All three option flags are set to true here; the tutorial sets the same flags to false.
        Boolean enabled = Boolean.TRUE;
        options.legacyFlagX = enabled;
        options.hiddenInfo = enabled;
        // The difficulty given to the task is stored as the victory rules.
        options.victoryRules = task.mapType;
        options.legacyFlagV = enabled;
        World world = World.restore(scenario, title, null, null, options, task.mapFactory);
        Updater.setupGame(world, Session.now(), LcgRandom.create());
        // The player takes slot 0 and is the only account in the saved state.
        Account account = PlayerSlot.create(0, PlayerInfo.forIndex(0)).game;
        IdCache accounts = new IdCache<>(1L);
        accounts.add(account);
        // Skips that many enabled actors and gives the player the next enabled one.
        int skip = MathUtil.nonNegative(world.countActiveActors());
        Unit chosen = null;
        for (int i = 0; i < world.getActorCount(); i++) {
            Unit actor = world.getActorAt(i);
            if (actor.active) {
                if (skip == 0) {
                    chosen = actor;
                    break;
                }
                skip--;
            }
        }
        // chosen stays null when fewer enabled actors exist than the skip count.
        Updater.assignNation(world, account.user, chosen, null);
        Updater.startGame(world, Session.now(), false);
        ((AchievementDefs) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGamesBegun);
        return WorldState.fromAccounts(world, accounts);
    }

    @Override
    public final void run(ResultCallback callback) {
        // With no entries in the store there are no installed maps, and it fails at once.
        if (((PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout).getCoinBalance() <= 0) {
            callback.onFailure(new ServerException("NoInstalledMapsFoundETC[i18n]: No installed maps found."));
        } else {
            boolean found = false;
            // Draws entries until one has an index other than NONE_ID.
            while (!found) {
                PlatformSession platform = (PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout;
                // The entry position is drawn at random from the entry count.
                BundleBinding binding = platform.getEntryAt(MathUtil.nonNegative(platform.getCoinBalance()));
                PackUri uri = binding.entry.id();
                BundleItem item = binding.entry;
                Index index = item.getItem(MathUtil.nonNegative(item.size())).getKey();
                if (!index.equals(MapData2.NONE_ID)) {
                    BundleLoader.getInstance().loadScenario(new InstalledMapCallback(this, callback, uri), ((PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout).findOrRestore(uri), index);
                    found = true;
                }
            }
        }
    }

}
