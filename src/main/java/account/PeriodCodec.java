/*
 * Stores a Period as its length in milliseconds and maps a stored length back to the first Period
 * at least that long.
 */
package account;

import account.UsersOnlineChart.Period;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/** Binary serialization of a {@link Period} instance. */
public final class PeriodCodec extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        final long time = in.readLong();
        Period result = null;
        int i = 0;
        for (;;) {
            // When no period is long enough, the last and longest one is returned.
            if (i >= Period.all.length) {
                result = Period.all[Period.all.length - 1];
                break;
            }
            result = Period.all[i];
            // Periods are in ascending length, so for example 100,000,000 ms passes H24
            // (86,400,000) and stops at D07 (604,800,000).
            if (time <= result.millis) break;
            i++;
        }
        return result;
    }

    @Override
    public final void writeObject(ControlWriter out, Object obj) {
        final Period aPeriod = (Period) obj;
        out.writeLong(aPeriod.millis);
    }

    @Override
    public final int version() {
        return 1;
    }
}
