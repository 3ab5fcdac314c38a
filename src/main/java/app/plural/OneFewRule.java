/*
 * Gives ONE to exactly 1 and FEW to exactly 2, 3 or 4; larger values like 22 fall to OTHER since
 * no remainder is taken.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OneFewRule extends IpAddress
{
   public static final OneFewRule INSTANCE = new OneFewRule();

   public OneFewRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (num == 1) return PluralCategory.ONE;
      if (num >= 2 && num <= 4) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
