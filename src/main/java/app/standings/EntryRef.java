/*
 * Refers to a standings entry through a composite EntryId made of a PlayId and a GameId held as an
 * ordered pair. The version-1 codec of EntryRef only delegates to EntryId.CODEC, which writes the
 * PlayId through PlayId.CODEC and then the GameId through GameId.codec, and reads them back in
 * that same order into a new EntryId.
 */
package app.standings;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair;
import app.ids.Wrapper;
import app.loader.Serializer;
import series.PairSeries;

public final class EntryRef
  implements Identified
  {
    public static final Serializer CODEC =
      new Serializer()
      {
        @Override
        public final void writeObject(ControlWriter wr, Object value) throws IoException
          {
            EntryId.CODEC.write(wr, ((EntryRef)value).entryId);
          }

        @Override
        public final Object readObject(LookaheadReader rd, int version)
          {
            return new EntryRef(
                (EntryId)EntryId.CODEC.read(rd)
            );
          }

        @Override
        public final int version()
          {
            return 1;
          }
        };
    public final EntryId entryId;
    
    @Override
    public final Wrapper.Holder id() {
        // Returns the composite EntryId, so the reference is identified by play and game together.
        return this.entryId;
    }
    
    public EntryRef(EntryId entryId) {
        this.entryId = entryId;
    }
    
    public static final class EntryId extends PairSeries<PlayId, GameId>
    {
        public static final EntryIdCodec CODEC = new EntryIdCodec();
        /**
         * The play becomes the pair's first element and the game its second; the codec relies on
         * this order when it casts first to PlayId and second to GameId.
         */
        public EntryId(PlayId play, GameId game) {
            super(new Pair.OrderedPair<>(play, game));
        }
        
        public static final class EntryIdCodec extends Serializer {
            @Override
            public final void writeObject(ControlWriter wr, Object record) throws IoException {
                final EntryId entryId = (EntryId)record;
                PlayId.CODEC.write(wr, (PlayId)((Pair.OrderedPair)entryId.item).first);
                GameId.codec.write(wr, (GameId)((Pair.OrderedPair)entryId.item).second);
            }
            
            @Override
            public final int version() {
                return 1;
            }
            
            @Override
            public final Object readObject(LookaheadReader rd, int version) {
                return new EntryId((PlayId)PlayId.CODEC.read(rd), (GameId)GameId.codec.read(rd));
            }
        }
    }
}
