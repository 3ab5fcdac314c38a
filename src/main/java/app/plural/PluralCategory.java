package app.plural;

/**
 * Plural categories a rule picks for a count; keyword is the category's name in plural formats.
 */
public enum PluralCategory
{
   ZERO("zero"), ONE("one"), TWO("two"), FEW("few"), MANY("many"), OTHER("other");

   public final String keyword;

   PluralCategory(final String keyword)
   {
      this.keyword = keyword;
   }
}
