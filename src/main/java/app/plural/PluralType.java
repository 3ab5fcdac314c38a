/*
 * Names the plural kinds, each with an untranslated label that toString translates into the
 * default locale on every call.
 */
package app.plural;

import app.locale.SupportedLocale;
import markup.Translations;

public enum PluralType
{
   CARDINAL("cardinal"), ORDINAL("ordinal"), RANGE("range");

   public final String label;

   PluralType(final String label)
   {
      this.label = label;
   }

   @Override
   public String toString()
   {
      return Translations.translateWith(SupportedLocale.getDefault(), this.label);
   }
}
