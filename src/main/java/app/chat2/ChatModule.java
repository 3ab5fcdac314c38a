/*
 * Chat manager whose service is a RequestApi. create appends the chat kind suffix to the name
 * through NameFormatter. It then builds a RequestApiImpl from the server connection's request for
 * that name, the server salt, the user manager and the serializer, and wraps it in a new
 * ChatModule. ChatSync.update reaches the API through getService.
 */
package app.chat2;

import app.discovery.ServerConnection;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.network.CachingManager;
import app.rpc.RequestApi;
import app.rpc.RequestApiImpl;
import app.security.Salt;
import app.session3.UserManager;

/**
 * Chat manager backed by a {@link RequestApi}.
 */
public final class ChatModule<C extends Wrapper.Holder> extends CachingManager {

    public static final NameFormatter CHAT_KIND = new NameFormatter("chat");

    public static ChatModule create(UserManager session,
                                    ServerConnection server,
                                    String name,
                                    Serializer ser) {
        name = CHAT_KIND.appendSuffix(name);
        // The same server supplies both the request and the salt the API is built with.
        final Salt salt = server.salt;

        final RequestApiImpl requestApi = new RequestApiImpl<>(server.createRequest(name, null), salt, session, ser);

        return new ChatModule<>(session, requestApi);
    }

    /**
     * Passes the user manager and the request API to the base manager.
     */
    public ChatModule(final UserManager core,
                      final RequestApiImpl requestApi) {
        super(core, requestApi);
    }

    @Override
    public final RequestApi getService() {
        return (RequestApi) this.delegate;
    }

    @Override
    public final String getName() {
        // A fixed name, independent of the name passed to create.
        return "chat";
    }
}
