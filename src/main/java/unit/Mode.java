package unit;

/**
 * Animation mode of a unit, one of the ways its graphics can vary.
 */
public enum Mode
{
   /**
    * The unit is standing still.
    */
   STATIC,

   /**
    * The unit is moving.
    */
   MOTION,

   /**
    * The unit is in battle.
    */
   BATTLE;

   /**
    * A constant array to avoid cloning.
    */
   public final static Mode[] VALUES = Mode.values();
}
