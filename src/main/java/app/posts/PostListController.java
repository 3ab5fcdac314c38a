/*
 * Generic RPC client for RecordWrapper items keyed by VersionedWrapper, with Post as its query
 * type. From one value serializer the constructor builds two codecs: a RecordCodec that reads
 * items and a WrapperCodec that writes ids. The overrides hand these same instances to the base,
 * and PostListCallback decodes responses with that same itemSerializer.
 */
package app.posts;

import app.ids.Wrapper;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Credentials;
import app.security.Salt;
import app.serial.RecordWrapper;
import app.serial.VersionedWrapper;
import app.tree.CompositeBranch;

public final class PostListController<V extends Wrapper>
    extends RpcClient<RecordWrapper<V>, VersionedWrapper<V>, Post> implements PostsView<V> {
  /**
   * Both codecs below are constructed around this same serializer.
   */
  public final Serializer<V> listSerializer;
  public final VersionedWrapper.WrapperCodec pageSerializer;
  public final RecordWrapper.RecordCodec itemSerializer;

  public PostListController(CompositeBranch requestQueue,
                            Salt rpcs,
                            Credentials userRef,
                            Serializer listSerializer) {
    super(requestQueue, rpcs, userRef);
    this.listSerializer = listSerializer;
    this.itemSerializer = new RecordWrapper.RecordCodec<>(listSerializer);
    this.pageSerializer = new VersionedWrapper.WrapperCodec<>(listSerializer);
  }

  @Override public Serializer<VersionedWrapper<V>> newItemSerializer() {
    return pageSerializer;
  }

  @Override public Serializer<Post> newQuerySerializer() {
    return Post.SERIALIZER;
  }

  @Override public Serializer<RecordWrapper<V>> newItemDeserializer() {
    return itemSerializer;
  }
}
