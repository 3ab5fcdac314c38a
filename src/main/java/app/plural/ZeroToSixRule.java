package app.plural;

public final class ZeroToSixRule extends com.android.billingclient.api.c_2
{
   public static final ZeroToSixRule INSTANCE = new ZeroToSixRule();

   public ZeroToSixRule()
   {}

   @Override
   public final PluralCategory M(final long num)
   {
      // Exact matches only, with no remainders, so 10 and 106 are OTHER.
      if (num == 0) return PluralCategory.ZERO;
      if (num == 1) return PluralCategory.ONE;
      if (num == 2) return PluralCategory.TWO;
      if (num == 3) return PluralCategory.FEW;
      if (num == 6) return PluralCategory.MANY;
      return PluralCategory.OTHER;
   }
}
