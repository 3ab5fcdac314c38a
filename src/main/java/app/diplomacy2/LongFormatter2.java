/*
 * Turns a long into its plain decimal string with String.valueOf, for example 12345 gives "12345".
 */
package app.diplomacy2;

import app.widget2.StringFormatter;

public final class LongFormatter2 implements StringFormatter
{
    @Override
    public final String format(long value)
    {
        String ans =
                String.valueOf(value);
        return ans;
    }
}
