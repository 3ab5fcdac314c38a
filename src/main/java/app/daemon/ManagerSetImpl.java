package app.daemon;

import app.account.AccountCheckTask;
import app.account.ChatState;
import app.account.ListenerHolder;
import app.account.ReloginHandler;
import app.account.ReloginListener;
import app.account.StartupFlow;
import app.economy.CoinCosts;
import app.events.EventManager;
import app.game2.GameSettings;
import app.network.NetworkHub;
import app.runtime.AppRegistry;
import app.settings.Checkout;
import app.settings.MapState;
import app.settings.ProductCatalog;
import app.settings.Storefront;
import app.ui6.ErrorDialogs;
import markup.Translations;

/**
 * The managers of one running session: settings, bundles, purchases, achievements and the network.
 */
public final class ManagerSetImpl implements ManagerSet {

    public NetworkHub network;
    public GameSettings firstPart;
    public EventManager secondPart = new EventManager();
    public Checkout checkout;
    public MapState fourthPart;
    public ProductCatalog registry;
    public Storefront store;
    public ListenerHolder holder;
    public ChatState status;
    public CoinCosts config = new CoinCosts();

    /**
     * The chat and status panel of the session: its settings, console and messages. It is made
     * when the first state shows it, once the boot has loaded the skin.
     */
    public ChatState getStatus() {
        if (this.status == null) {
            this.status = new ChatState();
        }
        return this.status;
    }

    /**
     * The shop of the session: the fifth of the parts the start loads.
     */
    public Storefront getFifthPart() {
        return this.store;
    }

    /**
     * True while the player is signed in to the game's servers.
     */
    public boolean isConnected() {
        return this.network != null && this.network.userManager != null && this.network.userManager.loggedIn;
    }

    /**
     * Runs a task that needs the player signed in (with a full account, not a guest, when
     * registered is true): its onClose runs it at once; without such a sign-in the player is asked
     * for the account's username and password first, and the task runs once the sign-in is done;
     * a failed sign-in shows its error and its onOpen tells the task the sign-in is missing.
     */
    public void enqueue(final ListenerHolder.ChannelListener task, final boolean registered) {
        if (this.isConnected() && !(registered && this.network.userManager.isGuest())) {
            task.onClose();
        } else {
            AppRegistry.SystemAccess.post(new AccountCheckTask(new StartupFlow.Session(this),
                    ErrorDialogs.showPleaseWait(Translations.translate("loading[i18n]: loading") + "...", false),
                    new ReloginHandler(new ReloginListener(new ReloginListener.Target() {
                        @Override
                        public void proceed() {
                            task.onClose();
                        }

                        @Override
                        public void cancel() {
                            task.onOpen();
                        }
                    }))));
        }
    }

    /**
     * Releases the stores that hold resources; the set is not used afterwards.
     */
    public void dispose() {
        if (this.checkout != null) {
            this.checkout.dispose();
        }
        if (this.store != null) {
            this.store.dispose();
        }
        if (this.registry != null) {
            this.registry.dispose();
        }
    }
}
