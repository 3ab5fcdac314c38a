/*
 * Gives ONE to exactly 1, FEW to 0 and to any number whose last two digits are 1–19, else OTHER;
 * so 101 and 119 are FEW, 20 and 120 OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OneToNineteenRule extends IpAddress
{
   public static final OneToNineteenRule INSTANCE = new OneToNineteenRule();

   public OneToNineteenRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r100 = (int) (num % 100);
      if (num == 1) return PluralCategory.ONE;
      if (num == 0 || r100 >= 1 && r100 <= 19) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
