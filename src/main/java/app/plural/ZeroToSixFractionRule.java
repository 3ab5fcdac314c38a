/*
 * Matches exact values only: 0 ZERO, 1 ONE, 2 TWO, 3 FEW, 6 MANY; 4, 5 and anything above 6, such
 * as 106, are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ZeroToSixFractionRule extends IpAddress
{
   public static final ZeroToSixFractionRule INSTANCE = new ZeroToSixFractionRule();

   public ZeroToSixFractionRule()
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
