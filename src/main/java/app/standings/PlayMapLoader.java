/*
 * Receives the raw bytes of the play map, decodes them with PlayMap.CODEC, stores the result in
 * the shared value holder and passes it to the callback. A decode exception, or a failure reported
 * directly, is logged and replaced by an empty map, so the callback receives a PlayMap on either
 * path.
 */
package app.standings;

import app.contact3.PackUri;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.store2.KeyedCache;

/**
 * Decodes the play map into the holder, falling back to an empty map on error.
 */
final public class
 PlayMapLoader
 extends Callback<byte[]>
{

  public final Loader.ValueHolder holder;

  public final Callback callback;



  @Override
  public final void onFailure(Exception e)
  {
    Log2.errorCause("Error loading play mapping (reporting blank).",e);

    // The empty map gets a cache of capacity 8 and is stored in the holder, just as a decoded map
    // would be.
    PlayMap map = new PlayMap();
    map.entries = new KeyedCache<PackUri,PlayMap.PlayMapEntry>(8);

    holder.value = map;
    callback.onSuccess(map);
  }



  @Override
  public final void onSuccess(byte[] source)
  {
    Loader.ValueHolder holder = this.holder;
    // The callback call sits inside the try, so an exception thrown by the callback itself also
    // goes to onFailure. That leads to a second callback call, this time with the empty map.
    try
      {callback.onSuccess((PlayMap)
        (holder.value = (PlayMap.CODEC.fromBytes(source))));}
    catch (Exception e1)
      {onFailure(e1);}
  }



  public PlayMapLoader(CountingCallback callback, Loader.ValueHolder holder)
  {
    super();

    this.holder = holder;
    this.callback = callback;
  }



}
