/*
 * Holds two public, reassignable values and compares pairs slot by slot through ArrayUtil.equal,
 * with a hash combined from both slots. OrderedPair adds an order by first and then by second, in
 * which a null slot sorts after any non-null one. Because the fields stay mutable, a pair whose
 * slots change after it is placed in a hashed or sorted collection changes its hash or its
 * position.
 */
package app.ids;

import app.account.ArrayUtil;

/**
 * Mutable pair of two values.
 */
public class Pair<A, B> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public A first;
   /**
    * Public and mutable, like first.
    */
   public B second;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Pair(A first, B second) {
      super();
      this.first = first;
      this.second = second;
   }

   /**
    * Leaves both slots null.
    */
   public Pair() {
      super();
    }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // METHODS                                                                                       //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final boolean equals(Object anObject) {
      // Any Pair subtype passes the instanceof check, so an OrderedPair and a plain Pair with
      // matching slots are equal.
      if (anObject instanceof Pair) {
         Pair thatPair = (Pair) anObject;
         return (ArrayUtil.equal(first, thatPair.first) && ArrayUtil.equal(second, thatPair.second));
      }
      else
         return false;
    }

   public final int hashCode() {
      // XOR of the two slot hashes, with null counted as 0. Swapped pairs such as (a, b) and (b,
      // a) get the same hash, and a pair whose two slots hash alike hashes to 0.
      return (first != null ? first.hashCode() : 0) ^ (second != null ? second.hashCode() : 0);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INNER CLASSES                                                                                 //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final class OrderedPair<A extends Comparable, B extends Comparable> extends Pair<A, B> implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public OrderedPair(A first, B second) {
      super(first, second);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @SuppressWarnings({"unchecked"})
   public final int compareTo(Object o) {
      // Null and non-OrderedPair arguments return -1.
      if (o == null)
         return -1;

      if (o instanceof OrderedPair) {
         OrderedPair thatPair = (OrderedPair) o;
         // A null first sorts after a non-null one, so (null, x) compared with ("a", y) returns 1.
         // When both firsts are null, the seconds decide, using the same null-last rule.
         if (first == null) {
            if (thatPair.first == null) {
               if (second == null) {
                  return thatPair.second == null ? 0 : 1;
               }
               else
                  return thatPair.second == null ? -1 : second.compareTo(thatPair.second);
            }

            return 1;
         }

         if (thatPair.first == null)
            return -1;

         // Non-null firsts are compared with their own compareTo; only a tie moves on to the
         // seconds.
         int result = first.compareTo(thatPair.first);
         if (result != 0)
            return result;

         // Seconds follow the same null-last rule: ("a", null) compared with ("a", "b") returns 1,
         // and two null seconds give 0.
         if (second == null) {
            return thatPair.second == null ? 0 : 1;
         }
         else
            return thatPair.second == null ? -1 : second.compareTo(thatPair.second);
      }

      return -1;
   }
   }
}
