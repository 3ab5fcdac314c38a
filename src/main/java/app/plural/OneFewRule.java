package app.plural;

public final class OneFewRule extends com.android.billingclient.api.c_2
{
   public static final OneFewRule INSTANCE = new OneFewRule();

   public OneFewRule()
   {}

   @Override
   public final PluralCategory M(final long num)
   {
      if (num == 1) return PluralCategory.ONE;
      // Only 1 through 4 are special; 0 and 5 and above are OTHER.
      if (num >= 2 && num <= 4) return PluralCategory.FEW;
      return PluralCategory.OTHER;
   }
}
