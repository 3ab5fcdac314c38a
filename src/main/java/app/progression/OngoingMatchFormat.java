/*
 * Single-game format tagged 'I' that never ends by round count: countRounds returns
 * Long.MAX_VALUE, and validate demands initAuto exactly 0 and killAuto false. It has no fields of
 * its own, so its serializer reads and writes no body.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.loader.Serializer;

public final class OngoingMatchFormat extends MatchFormat {

  public static final OngoingMatchStatus STATUS;

  public static final class OngoingMatchStatus extends MatchFormat.MatchStatus {

    public OngoingMatchStatus() {
      super('I');
    }

    @Override
    public final String getLabel() {
      return "MatchOngoing[i18n]: Match - Ongoing";
    }
  }

  @Override
  public final void validate() throws ServerException {
    super.validate();
    // A null initAuto fails just as a nonzero one does. Because init leaves initAuto null and
    // killAuto true, both must be changed after init or validation throws.
    if (!(initAuto != null && initAuto == 0)) {
      throw new ServerException("Init auto has to be set to 0 for infinite games: " + initAuto);
    }
    if (killAuto) {
      throw new ServerException("Kill auto has to be set to false for infinite games.");
    }
  }
  
  @Override
  public final long countRounds(final long v) { return Long.MAX_VALUE; }

  @Override
  public final FormatStatus getStatus() {
    return STATUS;
  }

  static {
    STATUS = new OngoingMatchStatus();
  }

  static {
    new Serializer() {

      @Override
      public final int version() {
        return 1;
      }

      @Override
      public final Object readObject(final LookaheadReader in, final int version) {
        return new OngoingMatchFormat();
      }

      @Override
      public final void writeObject(final ControlWriter out, final Object object) {
        OngoingMatchFormat format = ((OngoingMatchFormat)object);
      }
    };
  }
}
