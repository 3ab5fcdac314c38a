package rand;

import java.io.Serializable;

import app.platform.RandomSources;

/**
 * Implementations supply one int per nextInt call; the statics below are built when the class
 * first loads.
 */
public abstract class IntSource
{
   /**
    * Source that delegates every call to the shared source.
    */
   public static final SharedIntSource fallback = new SharedIntSource(0);

   /**
    * Source shared by all callers.
    */
   public static final IntSource shared = RandomSources.instance.defaultSource();

   /**
    * Returns a random int.
    */
   public abstract int nextInt();

   /**
    * Delegates every call to {@link #shared}.
    */
   public static final class SharedIntSource extends IntSource implements Serializable
   {
      /**
       * The argument is ignored; every instance delegates to the same shared source.
       */
      public SharedIntSource(int unused)
      {
      }

      /**
       * Returns the next int of the shared source.
       */
      @Override
      public final int nextInt()
      {
         // All instances draw from one stream, so calls through any of them advance the same
         // sequence.
         return shared.nextInt();
      }
   }
}
