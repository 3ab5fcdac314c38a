/*
 * Base for single-game formats, plus the codec that stores them inside
 * CompetitionFormatSerializer. MatchFormatSerializer writes a subclass tag ('M' open, 'I'
 * ongoing), then a presence flag and a versioned block with the subclass fields. MatchStatus marks
 * its statuses as single-game, and its static block builds a serializer that stores only the
 * status tag.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.util.CommonUtils;

public abstract class MatchFormat extends CompetitionFormat {

  public static final MatchFormatSerializer SERIALIZER14;

  public abstract static class MatchStatus extends FormatStatus {

    public MatchStatus(final char tag) {
      super(tag);
    }

    @Override
    public final boolean isSingleGame() {
      return true;
    }

    static {
      // Reads the bare status tag with no family prefix or block, mapping 'I' and 'M' to the
      // subclass singletons; any other tag throws.
      new Serializer() {

        @Override
        public final int version() {
          return 1;
        }

        @Override
        public final Object readObject(final LookaheadReader in, final int version) {
          MatchStatus status = null;
          final char type = in.readChar();
          switch (type) {

            case 'I':
              status = OngoingMatchFormat.STATUS;
              break;

            case 'M':
              status = OpenMatchFormat.STATUS;
              break;

            default: throw new UncheckedException("Class not implemented: " + type);
          }
          return status;
        }

        @Override
        public final void writeObject(final ControlWriter out, final Object object) {
          out.writeChar(((MatchStatus)object).tag);
        }
      };
    }
  }

  public static final class MatchFormatSerializer extends Serializer {

    @Override
    public final int version() {
      return 1;
    }

    @Override
    public final Object readObject(final LookaheadReader in, final int version) {
      MatchFormat format = null;
      // Holds the version returned by beginBlock; it stays -1 only until a block is opened.
      int bv = -1;
      final char type = in.readChar();
      switch (type) {

        case 'M':
          // When the presence flag is false, nothing more is read and null is returned.
          if (in.readBoolean()) {
            // The block version decides the layout: version 1 blocks lack latestJoinTurn, which
            // then becomes Long.MAX_VALUE.
            bv = in.beginBlock(2);
            OpenMatchFormat matchFormat = new OpenMatchFormat();
            if (bv >= 2) {
              matchFormat.latestJoinTurn = in.readLong();
            }
            else {
              matchFormat.latestJoinTurn = Long.MAX_VALUE;
            }
            format = matchFormat;
            in.endBlock();
          }
          break;

        case 'I':
          if (in.readBoolean()) {
            in.beginBlock(1);
            format = new OngoingMatchFormat();
            in.endBlock();
          }
          break;

        default: throw new UncheckedException("Class not implemented: " + type);
      }
      return format;
    }

    @Override
    public final void writeObject(final ControlWriter out, final Object object) {
      MatchFormat format = ((MatchFormat)object);

      if (format instanceof OpenMatchFormat) {
        out.writeChar('M');
        OpenMatchFormat matchFormat = (OpenMatchFormat)format;
        if (matchFormat != null) {
          out.writeBoolean(true);
          out.beginBlock(2);

          // latestJoinTurn is bracketed by writeLimit(2) and writeLimit(1), matching the bv >= 2
          // guard on the read side.
          out.writeLimit(2);
          out.writeLong(matchFormat.latestJoinTurn);
          out.writeLimit(1);
          out.writeEnd();
        }
        else {
          out.writeBoolean(false);
        }
      }
      else if (format instanceof OngoingMatchFormat) {
        out.writeChar('I');
        OngoingMatchFormat matchFormat = (OngoingMatchFormat)format;
        if (matchFormat != null) {
          CommonUtils.configureAndFinish(out, true, 1);
        }
        else {
          out.writeBoolean(false);
        }
      }
      else {
        throw new UncheckedException("Class not serializable: " + format);
      }
    }
  }

  static {
    SERIALIZER14 = new MatchFormatSerializer();
  }
}
