/*
 * Turns a format string and a locale into a plural keyword: it picks one rule instance from the
 * locale's language, asks that rule to look up the format, and returns the resulting category's
 * keyword. A null format yields "other" before the locale is consulted, and a missing locale, a
 * missing language or an unlisted language leaves the category at OTHER.
 */
package app.plural;

import app.locale.SupportedLocale;
import app.log2.Log2;
import app.proxy.IpAddress;

public final class PluralRuleSelector extends IpAddress
{
   public static final PluralRuleSelector INSTANCE = new PluralRuleSelector();

   public PluralRuleSelector()
   {
      super(2);
   }

   @Override
   public final String findFormat(final SupportedLocale currentLocale, final String newFormat)
   {
      if (newFormat == null) return "other";

      // OTHER is the fallback that survives when no case below assigns a category.
      PluralCategory cat = PluralCategory.OTHER;
      if (currentLocale != null)
      {
         // A null language skips the switch entirely, leaving OTHER without a warning.
         final var tag = currentLocale.language;
         // Cases are the language's ordinal; each group shares one plural rule.
         if (tag != null) switch (tag.ordinal())
         {
            // Because cases key on declaration order, inserting or reordering constants in the
            // language type silently moves each language to a different rule.
            case 3:
            case 14:
            case 18:
            case 22:
            case 31:
            case 32:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 44:
            case 46:
            case 48:
            case 51:
            case 53:
            case 55:
            case 56:
            case 71:
            case 72:
            case 87:
            case 92:
            case 104:
            case 105:
            case 106:
            case 111:
            case 113:
            case 115:
            case 116:
            case 122:
            case 123:
            case 125:
            case 128:
            case 129:
            case 131:
            case 146:
            case 147:
            case 152:
            case 153:
            case 154:
            case 155:
            case 159:
            case 170:
            case 182:
               cat = OneOnlyRule.INSTANCE.lookup(newFormat);
               break;
            case 4:
            case 5:
            case 15:
            case 57:
            case 95:
            case 100:
            case 158:
            case 160:
            case 175:
               cat = ZeroOneFractionRule.INSTANCE.lookup(newFormat);
               break;
            // Groups may hold a single ordinal; any ordinal not listed in any case falls to the
            // default branch.
            case 7:
               cat = ArabicPluralRule.INSTANCE.lookup(newFormat);
               break;
            case 11:
            case 17:
            case 19:
            case 34:
            case 42:
            case 61:
            case 65:
            case 67:
            case 74:
            case 75:
            case 76:
            case 82:
            case 83:
            case 84:
            case 107:
            case 109:
            case 140:
            case 157:
            case 162:
            case 163:
            case 173:
            case 176:
            case 179:
            case 181:
               cat = OtherOnlyRule.INSTANCE.lookup(newFormat);
               break;
            case 13:
            case 21:
            case 59:
            case 134:
            case 148:
            case 169:
               cat = SlavicPluralRule.INSTANCE.lookup(newFormat);
               break;
            // The categoryForLong methods of the rules chosen for cases 20 and 30 are identical,
            // so both give the same category for any whole number.
            case 20:
               cat = ZeroToSixRule.INSTANCE.lookup(newFormat);
               break;
            case 27:
            case 142:
               cat = OneFewRule.INSTANCE.lookup(newFormat);
               break;
            case 30:
               cat = ZeroToSixFractionRule.INSTANCE.lookup(newFormat);
               break;
            // ZeroOrOneRule and ZeroOneFractionRule both map only 0 and 1 to ONE in
            // categoryForLong, so whole numbers land alike here and in the group above.
            case 43:
            case 47:
               cat = ZeroOrOneRule.INSTANCE.lookup(newFormat);
               break;
            case 49:
            case 139:
               cat = OneTwoRule.INSTANCE.lookup(newFormat);
               break;
            case 97:
               cat = BalticPluralRule.INSTANCE.lookup(newFormat);
               break;
            case 99:
               cat = ZeroOrOneSingularRule.INSTANCE.lookup(newFormat);
               break;
            case 103:
               cat = OneExceptElevenRule.INSTANCE.lookup(newFormat);
               break;
            case 108:
               cat = FewManyRule.INSTANCE.lookup(newFormat);
               break;
            case 127:
               cat = FewRule.INSTANCE.lookup(newFormat);
               break;
            case 133:
               cat = OneToNineteenRule.INSTANCE.lookup(newFormat);
               break;
            case 143:
               cat = OrdinalRule.INSTANCE.lookup(newFormat);
               break;
            // Unlisted ordinals log a warning on every call and keep OTHER; no exception is
            // thrown.
            default:
               Log2.warn("No plural rule defined for " + tag);
               break;
         }
      }

      // Whatever lookup returns is dereferenced here, so each rule's lookup must return a non-null
      // category.
      return cat.keyword;
   }
}
