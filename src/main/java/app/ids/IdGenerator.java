package app.ids;

import app.error.UncheckedException;

/**
 * Generator for increasing {@link Index} values.
 */
@Deprecated
public final class IdGenerator {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final IdGeneratorSerializer serializer = new IdGeneratorSerializer();

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // STATIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Creates a generator starting at 1.
    */
   public static IdGenerator create() {
      IdGenerator generator = new IdGenerator();
      // Starts at 1, so a fresh generator never hands out 0.
      generator.counter = 1;
      return generator;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /** Serialized value. */
   public int counter;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // PUBLIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Allocates the next ID.
    *
    * @return allocated ID.
    */
   public final Index next() {
      // A shard increment of 1 with shard 0 accepts every value, so this returns the counter and
      // advances it by one.
      return allocate(1, 0);
   }

   /**
    * Returns the next ID without allocating it.
    *
    * @return next ID to use.
    */
   public final Index peek() {
      // Not synchronized, so a concurrent allocate may make the value stale straight away.
      return Index.of(counter);
   }

   /**
    * Registers an existing ID so that later IDs come after it.
    */
   public final synchronized void reserve(Index id) {
      // Only raises the counter; an id below the counter is ignored.
      if (id != null && id.getValue() >= counter)
         counter = id.getValue() + 1;
   }

   /**
    * Allocates the next ID whose remainder by <code>shardIncrement</code> equals <code>shardId</code>,
    * up to a 30-bit limit.
    *
    * @param shardIncrement is shard increment
    * @param shardId is shard ID.
    */
   public final synchronized Index allocate(int shardIncrement, int shardId) {
      // shardId is not checked for negative values; a negative shardId never equals a non-negative
      // remainder.
      if (shardIncrement < 1 || shardId >= shardIncrement)
         throw new IllegalArgumentException("Illegal count or index value (index=" + shardId + ", count=" + shardIncrement + ").");

      int mod = counter % shardIncrement;
      if (mod != shardId) {
         // Moves forward to the next value in the shard, e.g. increment 4, shard 3, counter 10
         // (remainder 2) gives 11; remainder 3 with shard 1 gives 10+4-2=12.
         if (mod < shardId)
            counter = shardId - mod + counter;
         else
            counter = shardIncrement - (mod - shardId) + counter;
      }

      // Checked after the jump, so an overflow from the jump, or counter past 2^30-1, throws
      // instead of returning.
      if (counter < 0 || counter > 0x3FFFFFFF)
         throw new UncheckedException("LUID is too large (or negative): " + counter);

      // Returns the value and then advances past it, so the next call starts above it.
      return Index.of(counter++);
   }
}
