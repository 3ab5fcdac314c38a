package app.plural;

public final class ZeroOrOneRule extends com.android.billingclient.api.c_2
{
   public static final ZeroOrOneRule INSTANCE = new ZeroOrOneRule();

   public ZeroOrOneRule()
   {}

   @Override
   public final PluralCategory M(final long num)
   {
      // Both 0 and 1 give ONE; negatives give OTHER.
      if (num >= 0 && num < 2) return PluralCategory.ONE;
      return PluralCategory.OTHER;
   }
}
