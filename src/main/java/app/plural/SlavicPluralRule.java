/*
 * Gives ONE to numbers ending in 1 except 11, FEW to endings 2–4 outside 12–14, and MANY to the
 * rest, so 21 is ONE, 22 FEW, 12 MANY; OTHER arises only for negatives.
 */
package app.plural;

import app.proxy.IpAddress;

public final class SlavicPluralRule extends IpAddress
{
   public static final SlavicPluralRule INSTANCE = new SlavicPluralRule();

   public SlavicPluralRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      final int r10 = (int) (num % 10);
      if (r10 == 1 && r100 != 11) return PluralCategory.ONE;
      if (r10 >= 2 && r10 <= 4 && !(r100 >= 12 && r100 <= 14)) return PluralCategory.FEW;
      if (r10 == 0 || r10 >= 5 && r10 <= 9 || r100 >= 11 && r100 <= 14) return PluralCategory.MANY;
      return PluralCategory.OTHER;
   }
}
