package alter;

import account.UserId;

/** Represents a change that can be applied to the World. */
@Deprecated
public abstract class Alter {

  /** Alters the state of a specific player. */
  public static abstract class PlayerAlter extends Alter {
    /**
     * Every player alter names the affected player here; the game codec writes it after the
     * subtype's own fields.
     */
    public UserId player;
  }
}
