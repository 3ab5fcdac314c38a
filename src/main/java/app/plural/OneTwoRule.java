/*
 * Gives ONE and TWO to exactly 1 and 2 and OTHER to all else, so 21 and 22 are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OneTwoRule extends IpAddress
{
   public static final OneTwoRule INSTANCE = new OneTwoRule();

   public OneTwoRule()
   {
      super(3);
   }

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (num == 1) return PluralCategory.ONE;
      return num == 2 ? PluralCategory.TWO : PluralCategory.OTHER;
   }
}
