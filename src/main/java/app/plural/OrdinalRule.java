/*
 * Categorizes by the last two digits only: 1 is ONE, 2 TWO, 3–4 FEW, anything else OTHER; so 101
 * is ONE and 102 TWO, while 11, 12 and 0 are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OrdinalRule extends IpAddress
{
   public static final OrdinalRule INSTANCE = new OrdinalRule();

   public OrdinalRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      final int r = (int) (num % 100);
      if (r == 1) return PluralCategory.ONE;
      if (r == 2) return PluralCategory.TWO;
      if (r >= 3 && r <= 4) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
