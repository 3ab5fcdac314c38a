/*
 * Writes and reads a TextLine as one block: the priority ordinal, an optional target (a boolean
 * flag, then the id in a nested block), sender and text. Reading consumes the same fields in the
 * same order.
 */
package app.chat.message;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class TextLineSerializer extends Serializer {
   @Override public final Object readObject(LookaheadReader in, int streamVersion) {
      final TextLine trg=new TextLine();
      in.beginBlock(1);
      // priority
      final byte priorityId=in.readByte();
      // Ordinal 2 gives HIGH; 3 or above falls back to NORM.
      trg.priority=priorityId<ChatLine.Priority.ALL.length? ChatLine.Priority.ALL[priorityId]: ChatLine.Priority.NORM;
      // target
      if (in.readBoolean()) {
         // The target id sits in its own nested block, closed right after the id.
         in.beginBlock(1);
         trg.target = new UserId((TimeUuid) TimeUuid.serializer.read(in));
         in.endBlock();
      } else { trg.target = null; }
      // sender
      trg.sender=in.readString();
      trg.text=in.readString();
      in.endBlock();
      return trg ;}
   @Override public final void writeObject(ControlWriter out, Object in) throws IoException{
      final TextLine src=(TextLine) in;
      // A null line writes no bytes.
      if (src!=null) {
         out.beginBlock(1);
         out.writeByte((byte)src.priority.ordinal());
         if (src.target!=null) { out.writeBoolean(true);
            out.beginBlock(1);
            TimeUuid.serializer.write(out, src.target.item);
            out.writeEnd();
         } else { out.writeBoolean(false); }
         out.writeString(src.sender);
         out.writeString(src.text);
         out.writeEnd();
         }}
   @Override public final int version() { return 1; }
   }
