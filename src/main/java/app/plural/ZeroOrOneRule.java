/*
 * Gives ONE to 0 and 1, the only longs in the range [0, 2), and OTHER to negatives and everything
 * from 2 up.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ZeroOrOneRule extends IpAddress
{
   public static final ZeroOrOneRule INSTANCE = new ZeroOrOneRule();

   public ZeroOrOneRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (num >= 0 && num < 2) return PluralCategory.ONE;
      return PluralCategory.OTHER;
   }
}
