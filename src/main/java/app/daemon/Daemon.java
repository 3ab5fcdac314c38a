package app.daemon;

import android.app.AlarmManager;
import android.app.Notification;

import account.UserId;
import app.account.ArrayUtil;
import app.discovery.FileDiscoverySource;
import app.discovery.Ledger;
import app.error.IoException;
import app.gear.GearPaths;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.loader.Serializer;
import app.loader.WriteTasks;
import app.log2.Log2;
import app.match.MatchState;
import app.match.RoomData;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.network.NetworkHub;
import app.platform.AndroidPlatform;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.standings.TournamentEntry;
import app.store.CoreStores;
import clock.TimeControl;
import color.NamedColor;
import markup.Translations;

/**
 * The game's background daemon, run by the alarm and job receivers while the app is closed, with
 * the settings it shares with the app: the tint of its notifications, kept in the init folder
 * beside the daemon's user id.
 */
public class Daemon extends DaemonBase {
    /**
     * Tints offered for notifications, in the order the settings list shows them.
     */
    public static final NamedColor[] TINTS = NamedColor.VALUES;

    /**
     * Tint used until the player picks one.
     */
    public static final NamedColor DEFAULT_TINT = NamedColor.LIME;

    /**
     * Codec of the games the daemon reads and writes.
     */
    public final Serializer<?> worldCodec;

    /**
     * The daemon polls every fifteen minutes, the shortest interval Android batches alarms at.
     */
    public Daemon(final Serializer<?> worldCodec) {
        this.worldCodec = worldCodec;
        this.intervalMillis = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    }

    /**
     * Runs once per instance, before its first poll; the daemon keeps nothing open between polls,
     * so there is nothing to prepare.
     */
    public void initialize() {
    }

    /**
     * While the game is in front the player sees it, so a notice the daemon left is taken away.
     * Else the game servers the saved discovery names are asked for the joined games of the
     * account notifications were turned on for, and one notice names the first game that waits
     * for the player's orders.
     */
    @Override
    public void poll(final boolean visible) {
        if (visible && AppRegistry.getInstance() instanceof AndroidPlatform) {
            ((AndroidPlatform) AppRegistry.getInstance()).cancelNotification();
        } else if (!visible) {
            final AndroidPlatform platform = (AndroidPlatform) AppRegistry.getInstance();
            Loader.loadString(new Callback<String>() {
                @Override
                public void onSuccess(final String account) {
                    final UserId user = new UserId(new TimeUuid(account));
                    new FileDiscoverySource(CoreStores.storeFor("rota").resolveChild("discovery.conf")).load(new Callback<Ledger>() {
                        @Override
                        public void onSuccess(final Ledger discovery) {
                            final NetworkHub network = new NetworkHub();
                            network.connect(discovery);
                            RoomLoader.loadRooms(new Callback<RoomSnapshot>() {
                                @Override
                                public void onSuccess(final RoomSnapshot games) {
                                    for (int i = 0; i < games.getPlayCount(); i++) {
                                        final RoomData room = games.getRoom(games.getPlay(i).roomId);
                                        for (int j = 0; room != null && j < room.items.list.size; j++) {
                                            final TournamentEntry game = room.items.get(j);
                                            final MatchState state = MatchState.overallState(game, room.getStatus(game.key), room.filters, room.records).first;
                                            if (state == MatchState.INPUT_ALIVE || state == MatchState.CLEAR_ALIVE) {
                                                platform.showNotification(1, Notification.PRIORITY_DEFAULT, game.name, Translations.translate(state.label));
                                                return;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(final Exception error) {
                                    Log2.errorCause("Error loading the joined games.", error);
                                }
                            }, network.roomManager, RoomLoader.ViewFilter.JOINED, TimeControl.LIVE_FLASH, TimeControl.SLOW, user);
                        }

                        @Override
                        public void onFailure(final Exception error) {
                            Log2.errorCause("Error loading the discovery.", error);
                        }
                    });
                }

                @Override
                public void onFailure(final Exception error) {
                    Log2.errorCause("Error loading the daemon's account.", error);
                }
            }, GearPaths.forName("init").resolveChild("daemon.user.id"), null);
        }
    }

    /**
     * Writes the tint as eight hex digits (ARGB) for the daemon to read.
     */
    public static void writeTint(final int argb) throws IoException {
        WriteTasks.writeString(ArrayUtil.formatColor(argb, false, true),
                GearPaths.forName("init").resolveChild("daemon.notify.col"), null);
    }
}
