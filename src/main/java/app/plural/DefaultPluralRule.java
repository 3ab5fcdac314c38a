/*
 * Ignores the locale and returns the given format unchanged, or the string "other" when the format
 * is null.
 */
package app.plural;

import app.locale.SupportedLocale;
import app.proxy.IpAddress;

public final class DefaultPluralRule extends IpAddress
{
   public static final DefaultPluralRule INSTANCE = new DefaultPluralRule();

   public DefaultPluralRule()
   {
      super(2);
   }

   @Override
   public final String findFormat(final SupportedLocale currentLocale, final String newFormat)
   {
      return newFormat == null ? "other" : newFormat;
   }
}
