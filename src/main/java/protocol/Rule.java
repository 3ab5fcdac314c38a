package protocol;

import app.save.World;

/**
 * A rule of a game: one change to a World, run in two steps and written by its type id.
 */
public abstract class Rule {

	public static final PacketCodec SERIALIZER = new PacketCodec();

	public abstract void prepare(World world);

	public abstract void execute(World world);

	public abstract int getTypeId();

	public final void apply(World world) {
		prepare(world);
		execute(world);
	}
}
