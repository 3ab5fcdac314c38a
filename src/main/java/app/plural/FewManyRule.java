/*
 * Gives ONE only to exactly 1, FEW to 0 and to numbers whose last two digits are 2–10, MANY for
 * 11–19, else OTHER; so 102 is FEW, 111 MANY, 101 OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class FewManyRule extends IpAddress
{
   public static final FewManyRule INSTANCE = new FewManyRule();

   public FewManyRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      if (num == 1) return PluralCategory.ONE;
      if (num == 0 || r100 >= 2 && r100 <= 10) return PluralCategory.FEW;
      if (r100 >= 11 && r100 <= 19) return PluralCategory.MANY;
      return PluralCategory.OTHER;
   }
}
