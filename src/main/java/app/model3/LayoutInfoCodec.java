package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.usage.Subject;
import color.ContextSerializer;

/**
 * Binary codec for {@link LayoutInfo}.
 *
 * <p>Layout order: {@code origin} subject + {@code originIndex}, {@code target} subject +
 * {@code targetIndex}, {@code fromSide}/{@code toSide} projects, {@code tile}/{@code room} actors,
 * {@code weight}, {@code depth}, {@code rank}.
 *
 * <p>{@link #getTypeId()} returns {@code 1}.
 *
 * <p>{@link #readBody(LookaheadReader, Object, int)} constructs a {@link LayoutInfo}, then
 * uses {@link World#getSubject(Index)},
 * {@link World#getProject(Index)},
 * {@link World#getPieceById(Index)}, and
 * {@link World#getActorById(Index)}
 * to resolve non-null ids.
 *
 * <p>{@link #writeBody(ControlWriter, Object, Object)} writes all references by id in the same order.
 *
 * @see Index
 * @see Subject
 * @see Project
 * @see unit.Unit
 * @see Unit
 */
public final class LayoutInfoCodec extends ContextSerializer {

    /**
     * {@inheritDoc}
     *
     * @return type id {@code 1}
     */
    @Override
    public final int getTypeId() {
        return 1;
    }

    /**
     * Decodes a {@link LayoutInfo} from the input stream.
     *
     * @param stream incoming stream
     * @param owner  {@link World} instance
     * @param size   declared body size (unused)
     * @return decoded {@link LayoutInfo}
     */
    @Override
    public final Object readBody(LookaheadReader stream, Object owner, int size) {
        final World w = (World) owner;
        final LayoutInfo result = new LayoutInfo();
        // Each reference is an id that may be null, and a null id leaves the field null without
        // any lookup.
        final Index originId = Index.serializer.read(stream);
        result.origin = originId != null ? w.getSubject(originId) : null;
        // The index follows its subject directly, and is read even when the subject is null.
        result.originIndex = stream.readInt();
        final Index targetId = Index.serializer.read(stream);
        result.target = targetId != null ? w.getSubject(targetId) : null;
        result.targetIndex = stream.readInt();
        final Index fromId = Index.serializer.read(stream);
        result.fromSide = fromId != null ? w.getProject(fromId) : null;
        final Index toId = Index.serializer.read(stream);
        result.toSide = toId != null ? w.getProject(toId) : null;
        final Index tileId = Index.serializer.read(stream);
        // Tile ids are resolved as pieces, not actors, though both share the Index form.
        result.tile = tileId != null ? w.getPieceById(tileId) : null;
        final Index roomId = Index.serializer.read(stream);
        result.room = roomId != null ? w.getActorById(roomId) : null;
        // The three ints end the record, in the order weight, depth, rank; this must match
        // writeBody.
        result.weight = stream.readInt();
        result.depth = stream.readInt();
        result.rank = stream.readInt();
        return result;
    }

    /**
     * Encodes a {@link LayoutInfo} to the output stream.
     *
     * @param stream   outgoing stream
     * @param owner    {@link World} instance
     * @param target   value being serialized
     * @throws IoException on write failure
     */
    @Override
    public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
        final World w = (World) owner;
        final LayoutInfo s = (LayoutInfo) target;
        // Subjects are written by their key field, while the other references use id.
        Index.serializer.write(stream, s.origin != null ? s.origin.key : null);
        stream.writeInt(s.originIndex);
        Index.serializer.write(stream, s.target != null ? s.target.key : null);
        stream.writeInt(s.targetIndex);
        Index.serializer.write(stream, s.fromSide != null ? s.fromSide.id : null);
        Index.serializer.write(stream, s.toSide != null ? s.toSide.id : null);
        // The order of tile before room must match readBody, which resolves them with different
        // lookups.
        Index.serializer.write(stream, s.tile != null ? s.tile.id : null);
        Index.serializer.write(stream, s.room != null ? s.room.id : null);
        stream.writeInt(s.weight);
        stream.writeInt(s.depth);
        stream.writeInt(s.rank);
    }

}
