/*
 * Gives ONE to numbers ending in 1 and FEW to those ending in 2–9, unless the last two digits are
 * 11–19; so 21 is ONE, 25 FEW, 15 and 10 OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class BalticPluralRule extends IpAddress
{
   public static final BalticPluralRule INSTANCE = new BalticPluralRule();

   public BalticPluralRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      final int r10 = (int) (num % 10);
      if (r10 == 1 && !(r100 >= 11 && r100 <= 19)) return PluralCategory.ONE;
      if (r10 >= 2 && r10 <= 9 && !(r100 >= 11 && r100 <= 19)) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
