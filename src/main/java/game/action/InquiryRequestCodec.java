/*
 * Encodes all sixteen InquiryRequest fields in declaration order and decodes them in that same
 * order. A field moved on only one side shifts every later value. Index fields go through
 * Index.serializer, ints through writeInt and readInt, the kind through its own serializer, and
 * the modifier through Coordinate.SERIALIZER.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.CharFrame;
import grid.Coordinate;

public final class InquiryRequestCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new InquiryRequest();
        obj.key = Index.serializer.read(reader);
        obj.unitRef = Index.serializer.read(reader);
        // The kind's serializer returns an Object, hence the cast.
        obj.kind = (CharFrame.StateEvent.Kind) CharFrame.StateEvent.Kind.serializer.read(reader);
        // create leaves this and the other reference indexes null when the deployment lacks that
        // part, so Index.serializer receives null values here.
        obj.ownerRef = Index.serializer.read(reader);
        obj.slotIndex = reader.readInt();
        obj.targetRef = Index.serializer.read(reader);
        obj.targetIndex = reader.readInt();
        obj.formationRef = Index.serializer.read(reader);
        obj.rowIndex = reader.readInt();
        obj.columnIndex = reader.readInt();
        obj.cardRef = Index.serializer.read(reader);
        obj.effectRef = Index.serializer.read(reader);
        obj.sourceRef = Index.serializer.read(reader);
        obj.modifier = (Coordinate) Coordinate.SERIALIZER.read(reader);
        obj.primaryRef = Index.serializer.read(reader);
        obj.secondaryRef = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (InquiryRequest) value;
        Index.serializer.write(writer, obj.key);
        Index.serializer.write(writer, obj.unitRef);
        CharFrame.StateEvent.Kind.serializer.write(writer, obj.kind);
        Index.serializer.write(writer, obj.ownerRef);
        writer.writeInt(obj.slotIndex);
        Index.serializer.write(writer, obj.targetRef);
        writer.writeInt(obj.targetIndex);
        Index.serializer.write(writer, obj.formationRef);
        writer.writeInt(obj.rowIndex);
        writer.writeInt(obj.columnIndex);
        Index.serializer.write(writer, obj.cardRef);
        Index.serializer.write(writer, obj.effectRef);
        Index.serializer.write(writer, obj.sourceRef);
        Coordinate.SERIALIZER.write(writer, obj.modifier);
        Index.serializer.write(writer, obj.primaryRef);
        Index.serializer.write(writer, obj.secondaryRef);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
