/*
 * Gives ONE only to exactly 1 and FEW to numbers ending in 2–4 outside 12–14; so 22 is FEW while
 * 12 and 21 are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class FewRule extends IpAddress
{
   public static final FewRule INSTANCE = new FewRule();

   public FewRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      final int r10 = (int) (num % 10);
      if (num == 1) return PluralCategory.ONE;
      if (r10 >= 2 && r10 <= 4 && !(r100 >= 12 && r100 <= 14)) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
