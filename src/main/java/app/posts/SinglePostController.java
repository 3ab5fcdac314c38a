/*
 * Generic RPC client for OptionalWrapper items keyed by OptionalValueHolder, with Object as its
 * query type and so no query serializer override. The constructor wraps one value serializer in an
 * OptionalCodec, used to read items, and an OptionalValueCodec, used to write ids. The overrides
 * return these same instances, and SinglePostCallback reads responses with itemSerializer.
 */
package app.posts;

import app.ids.Wrapper;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Credentials;
import app.security.Salt;
import app.serial.OptionalWrapper;
import app.tree.CompositeBranch;

public final class SinglePostController<V extends Wrapper>
    extends RpcClient<OptionalWrapper<V>, OptionalWrapper.OptionalValueHolder<V>, Object> implements PostView<V> {
  public final Serializer<V> serializer;
  public final OptionalWrapper.OptionalValueHolder.OptionalValueCodec pageSerializer;
  public final OptionalWrapper.OptionalCodec itemSerializer;

  public SinglePostController(CompositeBranch tree,
                              Salt service,
                              Credentials session,
                              Serializer serializer) {
    super(tree, service, session);
    this.serializer = serializer;
    this.itemSerializer = new OptionalWrapper.OptionalCodec<>(serializer);
    this.pageSerializer = new OptionalWrapper.OptionalValueHolder.OptionalValueCodec<>(serializer);
  }

  @Override public Serializer<OptionalWrapper.OptionalValueHolder<V>> newItemSerializer() {
    return pageSerializer;
  }

  @Override public Serializer<OptionalWrapper<V>> newItemDeserializer() {
    return itemSerializer;
  }
}
