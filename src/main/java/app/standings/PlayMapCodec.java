/*
 * Serializes a PlayMap as a count followed by one pack uri and its PlayMapEntry per key, and
 * rebuilds the keyed cache from that stream. Pairs are written in the cache's key order and put
 * back in the order read. Entry bodies are handled by PlayMapEntry.CODEC.
 */
package app.standings;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact3.PackUri;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.store2.KeyedCache;

/**
 * V1 { count, { pack, entry }* }.
 */
final public class
 PlayMapCodec
 extends Serializer
{
 
  public PlayMapCodec()
  {}



  @Override
  public int version() {return(1);}



  @Override
  public void writeObject(ControlWriter writer, Object obj)
   throws IoException
  {
    PlayMap pm = ((PlayMap)obj);

    // The count comes first so readObject knows how many uri and entry pairs follow.
    writer.writeInt(pm.entries.list.size);

    int e = 0; int nb = pm.entries.list.size; while (e < nb)
    {
      PackUri uri = pm.entries.keyAt(e);
      PackUri.serializer.write(writer,uri);
      PlayMap.PlayMapEntry ops = pm.entries.get(uri);
      PlayMap.PlayMapEntry.CODEC.write(writer,ops);
    e++;}
  }



  @Override
  public Object readObject(LookaheadReader reader, int version)
  {
    PlayMap pm = new PlayMap();

    int np = reader.readInt();

    // Capacity is the stored count plus 4, so a map read with 0 entries still has room for 4.
    pm.entries = new KeyedCache<PackUri,PlayMap.PlayMapEntry>(np + 4);

    int p = 0; while (p < np)
    {
      // A pack uri is a flag and, when true, a block holding a uuid. A false flag leaves the key
      // null, and the entry is still put under it.
      boolean div = reader.readBoolean();

      PackUri uri = null;
      if (div) {reader.beginBlock(1); uri = new PackUri(((TimeUuid)TimeUuid.serializer.read(reader)));reader.endBlock();}

      PlayMap.PlayMapEntry ops = ((PlayMap.PlayMapEntry)PlayMap.PlayMapEntry.CODEC.read(reader));
      pm.entries.put(uri,ops);
    p++;}

    return(pm);
  }



}
