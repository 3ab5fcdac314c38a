package app.ids;

/**
 * Wrapper around an ID.
 */
public class ComparableId<E extends Comparable> extends Wrapper.Holder<E> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param obj is a comparable ID.
    */
   public ComparableId(E obj) {
      // Ordering and equality come from the wrapped comparable through Holder.
      super(obj);
   }
}
