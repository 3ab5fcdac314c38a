package alter;

import app.noise.LcgRandom;
import app.time.Session;

/** Alters the state when the game is created. */
@Deprecated
public final class MakeAlter extends Alter {
  /**
   * Both fields may be null; each is written behind a presence flag.
   */
  public Session gameId;
  /**
   * Only the seed value is stored, so a fresh generator is rebuilt when read.
   */
  public LcgRandom seed;

  @Override
  public final String toString() {
    return "ALTER_MAKE";
  }
}
