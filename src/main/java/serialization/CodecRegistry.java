/*
 * Supplies the base codec with two element codecs and exposes one shared instance in INSTANCE. The
 * first codec hands each EffectStack straight to EffectStack.serializer in both directions. The
 * second writes a Rule array as an int count followed by each rule through Rule.SERIALIZER, and
 * reads it back in that same order. A reader must consume exactly what the matching writer
 * produced, so the two halves of each codec have to change together.
 */
package serialization;

import alter.AlterCodec;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.EffectStack;
import app.error.IoException;
import app.ids.Index;
import app.ids.IndexSerializer;
import app.save.World;
import protocol.Rule;

public final class CodecRegistry extends AlterCodec<World, Index, EffectStack, Rule[]> {
    public static final CodecRegistry INSTANCE = new CodecRegistry();

    public CodecRegistry() {
        super(new AlterCodec.Codec<EffectStack>() {
            @Override
            public final void write(ControlWriter writer,
                                EffectStack value) throws IoException {
                 // Delegates the whole encoding, so the stream format of an effect stack is
                 // whatever EffectStack.serializer defines.
                 EffectStack.serializer.write(writer, value);
            }

            @Override
            public final EffectStack read(LookaheadReader reader) {
                // The cast narrows the shared serializer's result to EffectStack.
                return (EffectStack)EffectStack.serializer.read(reader);
            }
        }, new AlterCodec.Codec<Rule[]>() {
            @Override
            public final void write(ControlWriter writer, Rule[] value)
                    throws IoException {
                // The length prefix goes first so that read can size its array before decoding any
                // rule; three rules produce the int 3 followed by three rule records.
                writer.writeInt(value.length);
                int index = 0;
                int count = value.length;
                while (index < count) {
                    Rule.SERIALIZER.write(writer, value[index]);
                    ++index;
                }
            }

            @Override
            public final Rule[] read(LookaheadReader reader) {
                // The count comes from the length prefix; a negative value makes the array
                // allocation below throw NegativeArraySizeException.
                int count = reader.readInt();
                Rule[] rules = new Rule[count];
                int index = 0;
                while (index < count) {
                    // Rules are decoded in the same index order they were written, and each slot
                    // is filled before the array is returned.
                    rules[index] = (Rule)Rule.SERIALIZER.read(reader);
                    ++index;
                }
                return rules;
            }
        });
        final IndexSerializer indexSerializer = Index.serializer;
    }
}
