/*
 * Dispatches chat entries by their one-byte type code. Writing emits the code and then hands the
 * entry to its variant's serializer; reading reads the code and calls the matching serializer's
 * read. The two switches list the same codes, since each code ties a stored entry to the reader
 * that can parse it, and a new variant needs a case in both.
 */
package app.chat.message;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.log2.Log2;

/**
 * Reads and writes chat entries, choosing the variant by type code.
 */
public final class ChatEntrySerializer extends Serializer<ChatEntry> {
   @Override public final ChatEntry readObject(LookaheadReader in, int streamVersion) {
      final ChatEntry trg;
      // The type code is the first byte of every entry; for VoidEntry it is the only byte.
      final byte constructorId = in.readByte();
      switch (constructorId) {
         case VoidEntry.TYPE_ID      -> trg = VoidEntry.INSTANCE;
         case StatLine.TYPE_ID       -> trg = (ChatEntry) StatLine.SERIALIZER.read(in);
         case NormLine.TYPE_ID       -> trg = (ChatEntry) NormLine.SERIALIZER.read(in);
         case TextLine.TYPE_ID       -> trg = (ChatEntry) TextLine.SERIALIZER.read(in);
         case NoteLine.TYPE_ID       -> trg = (ChatEntry) NoteLine.SERIALIZER.read(in);
         case NoteHighLine.TYPE_ID   -> trg = (ChatEntry) NoteHighLine.SERIALIZER.read(in);
         case ItemLine.TYPE_ID       -> trg = (ChatEntry) ItemLine.SERIALIZER.read(in);
         case CardLine.TYPE_ID       -> trg = (ChatEntry) CardLine.SERIALIZER.read(in);
         // A code not listed above is logged and replaced by the shared VoidEntry, so reading
         // returns an entry instead of throwing.
         default -> {
            Log2.warn(
            "Version not up-do-date; using dummy for chat entry ID "
               +constructorId+".");
            trg = VoidEntry.INSTANCE;
         }}
      return trg ; }
   @Override public final void writeObject(ControlWriter out, ChatEntry in) throws IoException {
      final ChatEntry src = in;
      final byte typeId = src.getTypeCode();
      // Write type before variant data.
      out.writeByte(typeId);
      switch (typeId) {
         case VoidEntry.TYPE_ID     -> { }
         case StatLine.TYPE_ID      -> StatLine.SERIALIZER.write(out, (StatLine) src);
         case NormLine.TYPE_ID      -> NormLine.SERIALIZER.write(out, (NormLine) src);
         case TextLine.TYPE_ID      -> TextLine.SERIALIZER.write(out, (TextLine) src);
         case NoteLine.TYPE_ID      -> {
            // Only the two note variants are written with the writer's limit at 2; it is set to 1
            // right afterwards, so later entries are written under limit 1.
            out.writeLimit(2);
            NoteLine.SERIALIZER.write(out, (NoteLine) src);
            out.writeLimit(1);
         }
         case NoteHighLine.TYPE_ID  -> {
            out.writeLimit(2);
            NoteHighLine.SERIALIZER.write(out, (NoteHighLine) src);
            out.writeLimit(1);
         }
         case ItemLine.TYPE_ID      -> ItemLine.SERIALIZER.write(out, (ItemLine) src);
         case CardLine.TYPE_ID      -> CardLine.SERIALIZER.write(out, (CardLine) src);
         // An entry whose code has no case fails here with an UncheckedException, after its code
         // byte has already been written.
         default -> throw new UncheckedException("Class not serializable: "+src);
      }}
   @Override public final int version() { return 2; }
   }// @endclass
