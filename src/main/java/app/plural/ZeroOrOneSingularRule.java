/*
 * Gives ZERO to exactly 0, ONE to numbers ending in 1 unless the last two digits are 11, else
 * OTHER; so 21 is ONE, 11 and 111 OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ZeroOrOneSingularRule extends IpAddress
{
   public static final ZeroOrOneSingularRule INSTANCE = new ZeroOrOneSingularRule();

   public ZeroOrOneSingularRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (num == 0) return PluralCategory.ZERO;
      if (num % 10 == 1 && num % 100 != 11) return PluralCategory.ONE;
      return PluralCategory.OTHER;
   }
}
