/*
 * Reads and writes a CardLine as one nested block of the shared chat-line fields, followed outside
 * that block by the Tune through its own serializer. The shared fields are the priority byte, an
 * optional target, sender and text. Reading must consume the fields in exactly the order writing
 * emits them.
 */
package app.chat.message;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.Tune;

public final class CardLineSerializer extends Serializer {
   @Override public final Object readObject(LookaheadReader in, int streamVersion) {
      final CardLine trg=new CardLine();
      // Read base
      in.beginBlock(1);
      final byte priorityId=in.readByte();
      // The byte is the priority's ordinal: 2 maps back to HIGH, while any value of 3 or more
      // falls back to NORM instead of indexing past ALL.
      trg.priority=priorityId<ChatLine.Priority.ALL.length? ChatLine.Priority.ALL[priorityId]: ChatLine.Priority.NORM;
      // A true flag means the target id follows in its own block; false means nothing follows and
      // target stays null.
      if (in.readBoolean()) {
         in.beginBlock(1);
         trg.target = new UserId((TimeUuid) TimeUuid.serializer.read(in));
         in.endBlock();
      } else { trg.target = null; }
      trg.sender=in.readString();
      trg.text=in.readString();
      in.endBlock();
      // Read this CLASS
      trg.card = (Tune) Tune.serializer.read(in);
      return trg ;}
   @Override public final void writeObject(ControlWriter out, Object in) throws IoException {
      final CardLine src=(CardLine) in;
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
         }
      // Write this CLASS
      Tune.serializer.write(out, src.card);
      }
   @Override public final int version() { return 1; }
   }
