/*
 * Gives ONE to exactly 1 and OTHER to everything else, including 0 and 21.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OneOnlyRule extends IpAddress
{
   public static final OneOnlyRule INSTANCE = new OneOnlyRule();

   public OneOnlyRule()
   {
      super(3);
   }

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      return num == 1 ? PluralCategory.ONE : PluralCategory.OTHER;
   }
}
