package app.game.request;

import app.loader.Codec;
import app.model.QuickGame;
import app.rpc.client.RpcClient;
import app.security.Authenticator;
import app.session3.UserManager;
import app.tree.CompositeBranch;

/**
 * RPC client for QuickGame items, keyed by QuickGame.GameId, with no extra argument type beyond
 * Object.
 */
public final class GameListRequest extends RpcClient<QuickGame, QuickGame.GameId, Object> implements GameListListener {
    public GameListRequest(CompositeBranch branch, Authenticator.TokenProvider tokenProvider, UserManager userManager) {
        super(branch, tokenProvider, userManager);
    }

    @Override
    public Codec<QuickGame.GameId> newItemSerializer() {
        return QuickGame.GameId.serializer;
    }

    @Override
    public Codec<QuickGame> newItemDeserializer() {
        return QuickGame.codec;
    }
}
