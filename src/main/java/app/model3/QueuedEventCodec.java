package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.save.World;
import color.ContextSerializer;

/**
 * Binary codec for a single {@link Pair}.
 * Each entry starts with a kind discriminator that selects {@link Pair.LocalEvent} ({@code 1})
 * or {@link Pair.RemoteEvent} ({@code 2}), followed by the fields common to all events.
 * Actor references ({@code unit}, {@code target}) are stored as ids and resolved via
 * {@link World#getActorById(Index)}.
 */
public final class QueuedEventCodec extends ContextSerializer {

	/** {@inheritDoc} @return {@code 1}. */
	@Override
	public final int getTypeId() { return 1; }

	/**
	 * Reads a single queued event. Dispatches on the {@code kind} discriminator:
	 *
	 * <ul>
	 *   <li>{@code 1} → {@link Pair.LocalEvent}</li>
	 *   <li>{@code 2} → {@link Pair.RemoteEvent}</li>
	 *   <li>Any other value → unchecked exception</li>
	 * </ul>
	 *
	 * @param stream serialised source.
	 * @param owner  {@link World} for resolving unit/target actors.
	 * @param size   payload size (unused).
	 * @return the deserialised {@link Pair}.
	 */
	@Override
	public final Object readBody(LookaheadReader stream, Object owner, int size) {
		final World w = (World) owner;
		// The kind tag selects the subclass; any value other than 1 or 2 throws below.
		final int kind = stream.readInt();
		final Pair e = switch (kind) {
			case 1 -> {
				Pair r = null;
				// If the flag is false, r stays null, and the shared fields below fail on e;
				// writeBody always writes true.
				if (stream.readBoolean()) {
					// Block version 1 pairs with writeSignedInt(1) in writeBody.
					stream.beginBlock(1);
					r = new Pair.LocalEvent();
					((Pair.LocalEvent) r).text = stream.readString();
					stream.endBlock();
				}
				yield r;
			}
			case 2 -> {
				Pair.RemoteEvent r = null;
				if (stream.readBoolean()) {
					stream.beginBlock(1);
					r = new Pair.RemoteEvent();
					r.kind = (Pair.RemoteEvent.RemoteEventKind) Pair.RemoteEvent.RemoteEventKind.codec.read(stream);
					// The step byte indexes Step.all directly; an out-of-range byte throws.
					r.step = Pair.RemoteEvent.Step.all[stream.readByte()];
					// The layout is read inside the block before endBlock, matching the write
					// order.
					r.layout = (LayoutInfo) LayoutInfo.codec.read(stream, owner);
					stream.endBlock();
				}
				yield r;
			}
			default -> throw new UncheckedException("Class not implemented: " + kind);
		};

		// The shared fields come after the subclass block, in this fixed order: key, peer, time,
		// unit, target, resolved.
		e.key = Index.serializer.read(stream);
		e.peerId = Index.serializer.read(stream);
		e.time = stream.readLong();
		final Index dUnit = Index.serializer.read(stream);
		// Null ids are written for absent actors and map back to null here.
		e.unit = dUnit != null ? w.getActorById(dUnit) : null;
		final Index dTarget = Index.serializer.read(stream);
		e.target = dTarget != null ? w.getActorById(dTarget) : null;
		e.resolved = stream.readBoolean();
		return e;
	}

	/**
	 * Writes a single queued event. Dispatches on subclass to write the {@code kind} discriminator:
	 *
	 * <ul>
	 *   <li>{@link Pair.LocalEvent} → {@code 1}</li>
	 *   <li>{@link Pair.RemoteEvent} → {@code 2}</li>
	 *   <li>Any other value → unchecked exception</li>
	 * </ul>
	 *
	 * @param stream serialised sink.
	 * @param owner  {@link World} passed on to nested codecs.
	 * @param target the {@link Pair} to serialise.
	 * @throws IoException on write failure.
	 */
	@Override
	public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
		final World w = (World) owner;
		final Pair s = (Pair) target;
		if (s instanceof Pair.LocalEvent) {
			stream.writeInt(1);
			final Pair.LocalEvent lSelect = (Pair.LocalEvent) s;
			// After the instanceof check this is always non-null, so the true flag is always
			// written.
			if (lSelect != null) {
				stream.writeBoolean(true);
				stream.beginBlock(1);
				stream.writeString(lSelect.text);
				stream.writeEnd();
			} else stream.writeBoolean(false);
		} else if (s instanceof Pair.RemoteEvent) {
			stream.writeInt(2);
			final Pair.RemoteEvent rSelect = (Pair.RemoteEvent) s;
			if (rSelect != null) {
				stream.writeBoolean(true);
				stream.beginBlock(1);
				// The field order must mirror readBody: kind, step byte, then layout.
				Pair.RemoteEvent.RemoteEventKind.codec.write(stream, rSelect.kind);
				stream.writeByte((byte) rSelect.step.ordinal());
				LayoutInfo.codec.write(stream, owner, rSelect.layout);
				stream.writeEnd();
			} else stream.writeBoolean(false);
		} else {
			throw new UncheckedException("Write not implemented for: " + s);
		}

		Index.serializer.write(stream, s.key);
		Index.serializer.write(stream, s.peerId);
		stream.writeLong(s.time);
		// Unit and target are written as ids, or as null when absent.
		Index.serializer.write(stream, s.unit != null ? s.unit.id : null);
		Index.serializer.write(stream, s.target != null ? s.target.id : null);
		stream.writeBoolean(s.resolved);
	}

}
