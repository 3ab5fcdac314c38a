package app.format;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.loader.Serializer;

/**
 * <code>ScaledNumberSerializer</code>
 * <br>
 * A leading type byte tells the supported types apart:<br>
 * - {@link Percent}: 2<br>
 * - {@link Thousandths}: 3<br>
 *
 */
public final class ScaledNumberSerializer extends Serializer {

/**
 * Writes the type byte followed by the scaled value.
 *
 * @param writer the writer used for writing serialized formats
 * @param object the {@code ScaledNumber} to serialize
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

final ScaledNumber<?> value = (ScaledNumber<?>) object;


// PROCEDURE
if (
value instanceof Percent
) {
writer.writeByte((byte) 2);
writer.writeInt(value.value);

} else {
if (value instanceof Thousandths) {
writer.writeByte((byte) 3);
} else {
throw new UncheckedException(
"Serialization not supported for " + value
);
}
writer.writeInt(value.value);

}
}

/**
 * Reads an object from the serialized bytes and returns an instance of
 * {@code ScaledNumber} according to the type byte.
 *
 * @param reader the reader
 * @param version the data structure version number (not used)
 * @return the {@code ScaledNumber} instance represented in the source
 *
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {


// READOUT the type of the source data
byte typeOfTypeOfScaledNumber = reader.readByte();


final ScaledNumber<?> scaledNumber;

switch(typeOfTypeOfScaledNumber) {
case 2:
scaledNumber = new Percent(
reader. readInt()
);
break;

case 3:
scaledNumber = new Thousandths(
reader.readInt()
);
break;

default:
throw new UncheckedException(
"Serialization not supported for type: " + typeOfTypeOfScaledNumber
);
}


// PROVIDE
return scaledNumber;
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}
}
