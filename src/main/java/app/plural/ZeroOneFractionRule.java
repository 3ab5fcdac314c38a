/*
 * Gives ONE to exactly 0 or 1 and OTHER to every other whole number, including 2 and 21.
 */
package app.plural;

import app.proxy.IpAddress;

public final class ZeroOneFractionRule extends IpAddress
{
   public static final ZeroOneFractionRule INSTANCE = new ZeroOneFractionRule();

   public ZeroOneFractionRule()
   {
      super(3);
   }

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      return num == 0 || num == 1 ? PluralCategory.ONE : PluralCategory.OTHER;
   }
}
