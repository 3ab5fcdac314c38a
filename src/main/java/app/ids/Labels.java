/*
 * Maps Level values to display strings. A LabelSet holds an ordered label array plus a default,
 * and the interface exposes two ready-made sets as implicitly public static final constants.
 * labelFor turns a level into text, and levelAt goes the other way, from a label position to a
 * Level.
 */
package app.ids;

/**
 * Labels stores label sets for {@link Level}s in an interface.
 *
 * @see Level
 */
public interface Labels {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INNER CLASSES                                                                                 //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   final class LabelSet implements Labels {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final String[] labels;
   /**
    * Returned for a null level or for a negative level value.
    */
   public final String defaultLabel;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public LabelSet(String defaultLabel, String... labels) {
      super();
      this.defaultLabel = defaultLabel;
      // The array is stored as passed, without a copy, so later writes to it change the labels.
      this.labels = labels;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // PUBLIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Levels past the last label share the last label; a null or negative level gets the default.
    */
   public final String labelFor(Level level) {
      // With coreLabels, level 3 gives "3", level 15 gives the last label "10", and level -1 gives
      // the default, which is null in both built-in sets.
      if (level != null && level.value >= 0)
         return level.value < labels.length ? labels[level.value] : labels[labels.length - 1];

      return defaultLabel;
   }

   /**
    * Returns Level.of(i) for a valid label position and null otherwise; with coreLabels, positions
    * 0 to 10 all map to Level's cached instances.
    */
   public final Level levelAt(int i) {
      if (i >= 0 && i < labels.length)
         return Level.of(i);

      return null;
   }
   }


   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   LabelSet coreLabels = new LabelSet(null,
         "0 (CORE)",
         "1",
         "2",
         "3",
         "4",
         "5",
         "6",
         "7",
         "8",
         "9",
         "10");

   /**
    * Has two labels: levels 0 and 1 map to them, and every level from 2 upward gets the second
    * label.
    */
   LabelSet systemLabels = new LabelSet(null,
         "System[i18n]: System",
         "Custom[i18n]: Custom");
}
