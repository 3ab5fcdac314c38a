package protocol;

import app.save.World;

/**
 * A rule of a game: one change to a World, run in two steps and written by its type id.
 */
public abstract class Rule {

	public static final PacketCodec SERIALIZER = new PacketCodec();

	public abstract void apply(World world);

	public abstract void revert(World world);

	public abstract int getTypeId();
}
