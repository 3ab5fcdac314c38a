/*
 * Picks a category by exact value with no remainder: 0 ZERO, 1 ONE, 2 TWO, 3 FEW, 6 MANY; 4, 5, 7
 * and 103 all get OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ZeroToSixRule extends IpAddress
{
   public static final ZeroToSixRule INSTANCE = new ZeroToSixRule();

   public ZeroToSixRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (num == 0) return PluralCategory.ZERO;
      if (num == 1) return PluralCategory.ONE;
      if (num == 2) return PluralCategory.TWO;
      if (num == 3) return PluralCategory.FEW;
      if (num == 6) return PluralCategory.MANY;
      return PluralCategory.OTHER;
   }
}
