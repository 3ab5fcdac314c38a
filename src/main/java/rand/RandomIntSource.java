package rand;

import java.util.Random;

public abstract class RandomIntSource extends IntSource
{
    /**
     * Returns the next int of the backing random generator.
     */
    @Override
    public final int nextInt()
    {
        // The generator comes from random() on every call, so a subclass may return a different
        // one each time.
        return random().nextInt();
    }

    public abstract Random random();
}
