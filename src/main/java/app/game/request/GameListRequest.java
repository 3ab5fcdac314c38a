/*
 * RPC client for QuickGame items keyed by QuickGame.GameId. It supplies the id codec to encode
 * requested ids and the QuickGame codec to decode returned items, leaving transport to RpcClient.
 */
package app.game.request;

import app.loader.Serializer;
import app.model.QuickGame;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class GameListRequest extends RpcClient<QuickGame, QuickGame.GameId, Object> implements GameListListener {
    public GameListRequest(CompositeBranch branch, Salt tokenProvider, UserManager userManager) {
        super(branch, tokenProvider, userManager);
    }

    @Override
    public Serializer<QuickGame.GameId> newItemSerializer() {
        return QuickGame.GameId.codec;
    }

    @Override
    public Serializer<QuickGame> newItemDeserializer() {
        return QuickGame.codec;
    }
}
