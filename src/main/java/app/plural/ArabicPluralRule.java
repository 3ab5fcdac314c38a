/*
 * Gives ZERO, ONE, TWO to exactly 0, 1, 2, then by the last two digits FEW for 3–10 and MANY for
 * 11–99; so 103 is FEW, 111 MANY, while 100, 101 and negatives are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ArabicPluralRule extends IpAddress
{
   public static final ArabicPluralRule INSTANCE = new ArabicPluralRule();

   public ArabicPluralRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      if (num == 0) return PluralCategory.ZERO;
      if (num == 1) return PluralCategory.ONE;
      if (num == 2) return PluralCategory.TWO;
      if (r100 >= 3 && r100 <= 10) return PluralCategory.FEW;
      if (r100 >= 11 && r100 <= 99) return PluralCategory.MANY;
      return PluralCategory.OTHER;
   }
}
