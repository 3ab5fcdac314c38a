/*
 * Stores a ChatLog as its count, the number of entries, each entry through ChatEntrySerializer,
 * the timestamp and, from stream version 2 on, the flag.
 */
package app.chat.message;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class ChatLogSerializer extends Serializer {
   @Override public final Object readObject(LookaheadReader in, int streamVersion) {
      final ChatLog trg=new ChatLog();
      trg.count = in.readInt();
      int size = in.readInt();
      // A stored size of zero or less leaves entries null; the writer in turn stores a null list
      // as size 0.
      if (size>0) {
         // The initial capacity is capped, so a stored size of 10000 starts the list with room for
         // 64, not 10000.
         trg.entries = new ObjectList<>(Math.min(size, 64), 0);
         for (int ix=0; ix<size; ix++) {
            trg.entries.add(ChatEntry.SERIALIZER.read(in));
            }
         } else
         trg.entries=null;
      trg.timestamp = in.readLong();
      // Streams older than version 2 carry no flag, so it defaults to false.
      if (streamVersion>=2) { trg.flag = in.readBoolean(); }
      else                  { trg.flag = false; }
      return trg ;}
   @Override public final void writeObject(ControlWriter out, Object in) throws IoException {
      final ChatLog src=(ChatLog) in;
      out.writeInt(src.count);
      out.writeInt(src.entries!=null? src.entries.size: 0);
      if (src.entries!=null) {
         final int size = src.entries.size;
         for (int ix=0; ix<size; ix++) {
            ChatEntry.SERIALIZER.write(out, src.entries.get(ix));
            }
         }
      out.writeLong(src.timestamp);
      // The flag is written with the limit at 2, matching the version check on the reading side.
      out.writeLimit(2);
      out.writeBoolean(src.flag);
      }
   @Override public final int version() { return 2; }
   }
