package app.ids;

/**
 * Any object with an ID.
 */
public interface Identified<E extends Wrapper.Holder> {
   /**
    * Used by IdCache.findById, which compares it with equals.
    */
   E id();
}
