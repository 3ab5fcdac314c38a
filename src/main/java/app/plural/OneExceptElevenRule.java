/*
 * Gives ONE to numbers ending in 1 except exactly 11, so 21 and 111 are ONE; all others, including
 * negatives, are OTHER.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OneExceptElevenRule extends IpAddress
{
   public static final OneExceptElevenRule INSTANCE = new OneExceptElevenRule();

   public OneExceptElevenRule()
   {}

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      if (!(num % 10 != 1 || num == 11)) return PluralCategory.ONE;
      return PluralCategory.OTHER;
   }
}
