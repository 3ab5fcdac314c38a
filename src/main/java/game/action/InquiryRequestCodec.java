package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Event;
import geometry.Coordinate;

public final class InquiryRequestCodec extends Serializer
{
    @Override
    public Object read(LookaheadReader reader, int version)
    {
        // Sixteen fields are read in a fixed order, and write must match it exactly. Index fields
        // may be null; the int fields are raw ints. Any insertion or reordering breaks existing
        // data unless getVersion changes and read branches on the version argument, which it
        // currently ignores.
        var obj = new InquiryRequest();
        obj.key = (Index) Index.serializer.readValue(reader);
        obj.unitRef = (Index) Index.serializer.readValue(reader);
        obj.kind = (Event.Entry.Kind) Event.Entry.Kind.serializer.readValue(reader);
        obj.ownerRef = (Index) Index.serializer.readValue(reader);
        obj.slotIndex = reader.readInt();
        obj.targetRef = (Index) Index.serializer.readValue(reader);
        obj.targetIndex = reader.readInt();
        obj.formationRef = (Index) Index.serializer.readValue(reader);
        obj.rowIndex = reader.readInt();
        obj.columnIndex = reader.readInt();
        obj.cardRef = (Index) Index.serializer.readValue(reader);
        obj.effectRef = (Index) Index.serializer.readValue(reader);
        obj.sourceRef = (Index) Index.serializer.readValue(reader);
        obj.modifier = (Coordinate) Coordinate.codec.readValue(reader);
        obj.primaryRef = (Index) Index.serializer.readValue(reader);
        obj.secondaryRef = (Index) Index.serializer.readValue(reader);
        return obj;
    }

    @Override
    public void write(ControlWriter writer, Object value) throws IoException
    {
        var obj = (InquiryRequest) value;
        Index.serializer.writeValue(writer, obj.key);
        Index.serializer.writeValue(writer, obj.unitRef);
        Event.Entry.Kind.serializer.writeValue(writer, obj.kind);
        Index.serializer.writeValue(writer, obj.ownerRef);
        writer.writeInt(obj.slotIndex);
        Index.serializer.writeValue(writer, obj.targetRef);
        writer.writeInt(obj.targetIndex);
        Index.serializer.writeValue(writer, obj.formationRef);
        writer.writeInt(obj.rowIndex);
        writer.writeInt(obj.columnIndex);
        Index.serializer.writeValue(writer, obj.cardRef);
        Index.serializer.writeValue(writer, obj.effectRef);
        Index.serializer.writeValue(writer, obj.sourceRef);
        Coordinate.codec.writeValue(writer, obj.modifier);
        Index.serializer.writeValue(writer, obj.primaryRef);
        Index.serializer.writeValue(writer, obj.secondaryRef);
    }

    @Override
    public int getVersion()
    {
        // Bump this when the field order or set changes.
        return 1;
    }
}
