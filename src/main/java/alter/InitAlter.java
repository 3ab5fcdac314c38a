package alter;

import app.progression.CompetitionFormat;
import app.time.Session;

/** Alters the state when the game is setup. */
@Deprecated
public final class InitAlter extends Alter {
  /**
   * May be null; the codec writes a presence flag before it.
   */
  public Session gameId;
  /**
   * Only written with format version 2; older data reads back as the open match status.
   */
  public CompetitionFormat.FormatStatus settings;

  @Override
  public final String toString() {
    return "ALTER_INIT";
  }
}
