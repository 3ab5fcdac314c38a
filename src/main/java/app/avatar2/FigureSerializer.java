/*
 * Reads and writes Figure objects in two layouts. Version 2 stores the fields directly. When
 * hasExtras is set, it also appends a copy in the version 1 layout, which version 2 readers skip
 * over. Version 1 input is parsed in that older layout: the kind is derived from the translated
 * name, layers are rebuilt from compressed raw pixels, and slots become HsbaFilter objects from
 * optional color offsets. writeObject always emits the version 2 layout, so its field order must
 * stay in step with the version 2 branch of readObject.
 */
package app.avatar2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.ids.Level;
import app.loader.Serializer;
import app.movie.PictImage;
import app.compress.QpBuffer;
import app.compress.QpDecoder;
import color.ColorOffset;
import color.Filter;
import color.HsbaFilter;
import markup.Translations;

public final class FigureSerializer extends Serializer {
    @Override
    public int version() {
        return 2;
    }

    @Override
    public Object readObject(LookaheadReader in, int version) {
        Figure figure = new Figure();
        // Version 2 field order: kind, name, visible, layer count and layers, color, tint, slot
        // flag with filters, then hasExtras and the legacy copy.
        if (version >= 2) {
            figure.kind = (Level) Level.serializer.read(in);
            figure.name = in.readString();
            figure.visible = in.readBoolean();
            figure.layers = new PictImage[in.readInt()];
            for (int i = 0; i < figure.layers.length; ++i) {
                figure.layers[i] = PictImage.SERIALIZER.read(in);
            }
            figure.color = in.readInt();
            figure.tint = in.readInt();
            if (in.readBoolean()) {
                figure.slots = new Filter[in.readInt()];
                for (int slot = 0; slot < figure.slots.length; ++slot) {
                    figure.slots[slot] = (Filter) Filter.FILTER_CODEC.read(in);
                }
            } else {
                figure.slots = null;
            }
            figure.hasExtras = in.readBoolean();
            if (figure.hasExtras) {
                // the legacy copy written after the current data is skipped
                in.skipString();
                in.skipString();
                for (int extras = in.readInt(), i = 0; i < extras; ++i) {
                    in.skipInt();
                    in.skipInt();
                    in.skipBytes();
                }
                if (in.readBoolean()) {
                    for (int extras = in.readInt(), i = 0; i < extras; ++i) {
                        if (in.readBoolean()) {
                            // The offset block is entered and left without reading its floats.
                            in.beginBlock(Integer.MIN_VALUE);
                            in.endBlock();
                        }
                    }
                }
                in.skipBoolean();
            }
        } else {
            // Old data always counts as having extras, so writing it again also emits the legacy
            // copy.
            figure.hasExtras = true;
            figure.name = in.readString();
            // The stored category label is read and dropped; the kind is derived from the name
            // instead.
            in.readString();
            String name = Translations.translateRaw(figure.name);
            // For example, a name translating to "Glasses" gives EYEWEAR_KEY. Any name that
            // matches none of the literals, including a null translation, falls through to
            // EFFECTS_KEY.
            Level category = "Head".equals(name) ? AvatarType.HEAD_KEY : ("Eyes".equals(name) ? AvatarType.EYES_KEY : ("Eyebrows".equals(name) ? AvatarType.EYEBROWS_KEY : ("Mouth".equals(name) ? AvatarType.MOUTH_KEY : ("Scars".equals(name) ? AvatarType.FACIAL_FEATURE_KEY : ("Beard".equals(name) ? AvatarType.FACIAL_HAIR_KEY : ("Hair".equals(name) ? AvatarType.HAIR_KEY : ("Jewellery".equals(name) ? AvatarType.ACCESSORIES_KEY : ("Glasses".equals(name) ? AvatarType.EYEWEAR_KEY : ("Hat".equals(name) ? AvatarType.HEADGEAR_KEY : AvatarType.EFFECTS_KEY)))))))));
            figure.kind = category;
            figure.layers = new PictImage[in.readInt()];
            for (int i = 0; i < figure.layers.length; ++i) {
                final int width = in.readInt();
                final int height = in.readInt();
                // Each layer is width, height and a QpDecoder-compressed pixel array, wrapped as a
                // ByteImage.
                final byte[] pixels = QpDecoder.decompress(in.readByteArray());
                figure.layers[i] = PictImage.fromBitmap(new ByteImage(pixels, width, height), PictImage.PictFormat.INT_SMOOTH);
            }
            if (in.readBoolean()) {
                // Legacy figures with slots get a fixed color with tint -1; those without slots
                // get -1 for both.
                figure.color = -65281;
                figure.tint = -1;
                figure.slots = new Filter[in.readInt()];
                for (int slot = 0; slot < figure.slots.length; ++slot) {
                    ColorOffset offset = null;
                    if (in.readBoolean()) {
                        in.beginBlock(1);
                        offset = new ColorOffset(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                        in.endBlock();
                    }
                    // A slot without an offset block still gets an HsbaFilter, built with a null
                    // offset.
                    figure.slots[slot] = new HsbaFilter(offset);
                }
            } else {
                figure.color = -1;
                figure.tint = -1;
                figure.slots = null;
            }
            figure.visible = in.readBoolean();
        }
        return figure;
    }

    @Override
    public void writeObject(ControlWriter out, Object value) throws IoException {
        Figure object = (Figure)value;
        out.writeLimit(2);
        Level.serializer.write(out, (Object)object.kind);
        out.writeString(object.name);
        out.writeBoolean(object.visible);
        out.writeInt(object.layers.length);
        for (int i = 0; i < object.layers.length; ++i) {
            PictImage.SERIALIZER.write(out, object.layers[i]);
        }
        out.writeInt(object.color);
        out.writeInt(object.tint);
        if (object.slots != null) {
            out.writeBoolean(true);
            out.writeInt(object.slots.length);
            for (int slot = 0; slot < object.slots.length; ++slot) {
                Filter.FILTER_CODEC.write(out, object.slots[slot]);
            }
        } else {
            out.writeBoolean(false);
        }
        out.writeBoolean(object.hasExtras);
        if (object.hasExtras) {
            // legacy copy of the figure
            out.writeLimit(1);
            out.writeString(object.name);
            // The label is chosen by where the kind's key value falls. Values up to MOUTH_KEY give
            // "Face", up to FACIAL_HAIR_KEY give "Face+", up to HAIR_KEY give "Hair", up to
            // ACCESSORIES_KEY give "Item", and anything higher gives "Hats". The version 1 reader
            // discards this label.
            final int index = AvatarType.HEAD_TYPE.findPart(object.kind).key.value;
            out.writeString((index <= AvatarType.MOUTH_KEY.value) ? "Face" : ((index <= AvatarType.FACIAL_HAIR_KEY.value) ? "Face+" : ((index <= AvatarType.HAIR_KEY.value) ? "Hair" : ((index <= AvatarType.ACCESSORIES_KEY.value) ? "Item" : "Hats"))));
            out.writeInt(object.layers.length);
            for (int i = 0; i < object.layers.length; ++i) {
                // Each layer is flattened to a bitmap and its raw array compressed with QpBuffer,
                // the counterpart of the QpDecoder call used when reading.
                final AbstractBitmap bitmap = object.layers[i].asBitmap();
                out.writeInt(bitmap.getWidth());
                out.writeInt(bitmap.getHeight());
                out.writeBytes(QpBuffer.compress(bitmap.getRawArray()));
            }
            if (object.slots != null) {
                out.writeBoolean(true);
                out.writeInt(object.slots.length);
                for (int slot = 0; slot < object.slots.length; ++slot) {
                    // With hasExtras set, every slot must be an HsbaFilter; any other Filter type
                    // makes this cast throw ClassCastException.
                    final ColorOffset offset = ((HsbaFilter)object.slots[slot]).bounds;
                    if (offset != null) {
                        out.writeBoolean(true);
                        out.beginBlock(1);
                        out.writeFloat(offset.first);
                        out.writeFloat(offset.second);
                        out.writeFloat(offset.third);
                        out.writeFloat(offset.fourth);
                        out.writeEnd();
                    } else {
                        out.writeBoolean(false);
                    }
                }
            } else {
                out.writeBoolean(false);
            }
            out.writeBoolean(object.visible);
        }
    }
}
