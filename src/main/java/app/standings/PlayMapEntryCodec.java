/*
 * Encodes one PlayMapEntry as a locator count, then each locator as an optional block holding
 * optional game and play uuids, and finally an optional updatedAt time in millis. readObject
 * follows the same order, rebuilding locators through ProfileId.CODEC and PlayId.CODEC and adding
 * each to a new UniqueCache.
 */
package app.standings;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.profile.ProfileId;
import app.store2.UniqueCache;
import app.time.Session;

/**
 * V1 { count, locator*, updated }.
 */
final public class
 PlayMapEntryCodec
 extends Serializer
{
 

  public PlayMapEntryCodec()
  {}



  @Override
  public int version() {return(1);}



  @Override
  public void writeObject(ControlWriter writer, Object obj)
   throws IoException
  {
    PlayMap.PlayMapEntry op = ((PlayMap.PlayMapEntry)obj);

    // The count covers every slot in the cache list. A null slot is written as a lone false flag,
    // so the reader still consumes exactly nc entries.
    int nc = op.locators.list.size;
    writer.writeInt(nc);
    int c = 0; while (c < nc)
    {
      PlayLocator loc = op.locators.getAt(c);

      boolean div = (loc != null);
      if (div)
        {writer.writeBoolean(true); writer.beginBlock(1);
          // game and play are each written as a flag and, when present, a block with the raw uuid.
          Wrapper.Holder h = loc.game;
          if (h != null)
            {writer.writeBoolean(true); writer.beginBlock(1); TimeUuid.serializer.write(writer,(TimeUuid)h.item);writer.writeEnd();}
          else
            {writer.writeBoolean(false);}

          h = loc.play;
          if (h != null)
            {writer.writeBoolean(true); writer.beginBlock(1);
              TimeUuid.serializer.write(writer,(TimeUuid)h.item);
            writer.writeEnd();}
          else
            {writer.writeBoolean(false);}
        writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

    c++;}

    // updatedAt goes last as a flag plus millis block. A null time is a single false flag.
    Session created = op.updatedAt;
    if (created != null)
      {writer.writeBoolean(true); writer.beginBlock(1); writer.writeLong(created.millis);writer.writeEnd();}
    else
      {writer.writeBoolean(false);}
  }



  @Override
  public Object readObject(LookaheadReader reader, int version)
  {
    PlayMap.PlayMapEntry op = new PlayMap.PlayMapEntry();

    int nc = reader.readInt();

    // Capacity is the count plus 4, so an entry read with 0 locators still has room for 4.
    op.locators = new UniqueCache<PlayLocator>(nc + 4);

    int c = 0; while (c < nc)
    {
      PlayLocator loc = null;
      boolean div = reader.readBoolean();
      if (div) {reader.beginBlock(1); loc = new PlayLocator();
        ProfileId profile = ((ProfileId)ProfileId.CODEC.read(reader));
        loc.game = profile;

        loc.play = ((PlayId)PlayId.CODEC.read(reader));
      reader.endBlock();}

      // The locator is added even when it stayed null because its flag was false.
      op.locators.add(loc);
    c++;}

    Session created = null;
    boolean divider = reader.readBoolean();
    // A false flag leaves updatedAt null. Otherwise the stored millis become a new Session.
    if (divider) {reader.beginBlock(1); created = new Session(reader.readLong());reader.endBlock();}
    op.updatedAt = created;

    return(op);
  }



}
