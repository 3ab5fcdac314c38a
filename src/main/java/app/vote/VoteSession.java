/*
 * Caching manager for a named vote service. createFor builds every part from one server
 * connection, salt, user manager and serializer. The ActionRequest goes to the superclass as its
 * delegate, and getService hands that delegate back as the ping service.
 */
package app.vote;

import app.codec2.ItemCodec;
import app.codec2.ItemListCodec;
import app.codec2.ItemStore;
import app.codec2.ListStore;
import app.discovery.ServerConnection;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.network.CachingManager;
import app.session3.UserManager;
import ping.PingService;
import request.ActionRequest;
import request.RequestHandler;

/**
 * Vote service made of a request store plus a "sheet" store and an "elect" store, all under the same name.
 */
public final class VoteSession<A extends Wrapper.Holder> extends CachingManager {

    /**
     * Formats store names; createFor derives each store name by calling its appendSuffix on the
     * given name.
     */
    public static final NameFormatter VOTE_TAB = new NameFormatter("vote");
    public final ItemCodec<A> electionStore;
    public final ItemListCodec<A> sheetStore;

    public VoteSession(UserManager userManager, ActionRequest delegate, ItemStore electionStore, ListStore sheetStore) {
        super(userManager, delegate);
        this.electionStore = electionStore;
        this.sheetStore = sheetStore;
    }

    public static VoteSession createFor(UserManager userManager, ServerConnection connector, String name, Serializer serializer) {
        NameFormatter formatter = VOTE_TAB;
        // The same name is formatted three times, so all three requests share one store name and
        // differ only in the second createRequest argument: null, "sheet" or "elect".
        String storeName = formatter.appendSuffix(name);
        ActionRequest delegate = new ActionRequest(connector.createRequest(storeName, null), connector.salt, userManager, serializer);
        storeName = formatter.appendSuffix(name);
        // The "sheet" request backs electionStore, and the "elect" request below backs sheetStore.
        ItemStore electionStore = new ItemStore(connector.createRequest(storeName, "sheet"), connector.salt, userManager, serializer);
        storeName = formatter.appendSuffix(name);
        ListStore sheetStore = new ListStore(connector.createRequest(storeName, "elect"), connector.salt, userManager, serializer);
        return new VoteSession(userManager, delegate, electionStore, sheetStore);
    }

    @Override
    public final PingService getService() {
        // The delegate set in the constructor is an ActionRequest; this cast requires it to also
        // be a RequestHandler, or the call throws ClassCastException.
        return ((RequestHandler) this.delegate);
    }

    @Override
    public final String getName() {
        // A fixed name, the same string that VOTE_TAB was created with.
        return "vote";
    }
}
