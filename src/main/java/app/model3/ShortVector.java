/*
 * Holds five short components, with in-place add and subtract, a factory, and a version-1
 * serializer that writes the five values in declaration order.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

@Deprecated
public final class ShortVector
{
    public short first;
    public short second;
    public short third;
    public short fourth;
    public short fifth;

    /**
     * The stream has no flag or block around the five shorts, unlike the inline copies in
     * GroupSerializer and StructureSerializer.
     */
    static
    {
        new Serializer()
        {
            @Override
            public final int version()
            {
                return 1;
            }

            @Override
            public final void writeObject(final ControlWriter writer, final Object value)
            {
                final ShortVector obj = (ShortVector)value;
                writer.writeShort(obj.first);
                writer.writeShort(obj.second);
                writer.writeShort(obj.third);
                writer.writeShort(obj.fourth);
                writer.writeShort(obj.fifth);
            }

            @Override
            public final Object readObject(final LookaheadReader reader, final int version)
            {
                final ShortVector obj = new ShortVector();
                obj.first = reader.readShort();
                obj.second = reader.readShort();
                obj.third = reader.readShort();
                obj.fourth = reader.readShort();
                obj.fifth = reader.readShort();
                return obj;
            }

            @Override
            public final Object copy(final Object value)
            {
                throw new NullPointerException();
            }
        };
    }

    /**
     * Each int is narrowed to a short, keeping only the low 16 bits: 40000 becomes -25536.
     */
    public static ShortVector of(final int first, final int second, final int third, final int fourth, final int fifth)
    {
        final ShortVector obj = new ShortVector();
        obj.first = (short) first;
        obj.second = (short) second;
        obj.third = (short) third;
        obj.fourth = (short) fourth;
        obj.fifth = (short) fifth;
        return obj;
    }

    /**
     * Changes this instance in place. Compound assignment narrows back to short, so 30000 plus
     * 10000 wraps to -25536 instead of failing.
     */
    public final void add(final ShortVector other)
    {
        first += other.first;
        second += other.second;
        third += other.third;
        fourth += other.fourth;
        fifth += other.fifth;
    }

    public final void subtract(final ShortVector other)
    {
        first -= other.first;
        second -= other.second;
        third -= other.third;
        fourth -= other.fourth;
        fifth -= other.fifth;
    }

    /**
     * Returns a new instance on each call, so mutating the result through add or subtract never
     * affects other callers.
     */
    public static ShortVector zero()
    {
        return of(0, 0, 0, 0, 0);
    }
}
