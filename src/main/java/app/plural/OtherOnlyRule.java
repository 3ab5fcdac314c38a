/*
 * Puts every number, whatever its value, into the OTHER category.
 */
package app.plural;

import app.proxy.IpAddress;

public final class OtherOnlyRule extends IpAddress
{
   public static final OtherOnlyRule INSTANCE = new OtherOnlyRule();

   public OtherOnlyRule()
   {
      super(3);
   }

   @Override
   public final PluralCategory categoryForLong(final long num)
   {
      return PluralCategory.OTHER;
   }
}
