/*
 * Serializes WorldData under type id 1. It writes the owner view through the context serializer,
 * then a slot count, then for each slot a presence flag and a version-1 block holding the slot's
 * account and picture. readBody reads in the same order, so a change to one side must be matched
 * on the other.
 */
package app.game4;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.channel2.ChannelView;
import app.error.IoException;
import app.loader.Serializer;
import app.movie.PictImage;
import app.store2.KeyedCache;
import color.ContextSerializer;
import game.ai.PlayerSlot;

public final class WorldDataCodec extends ContextSerializer {
	public WorldDataCodec() { super(); }

	@Override
	public final int getTypeId() { return 1; }

	@Override
	public final void writeBody(ControlWriter writer, Object owner, Object value)
		throws IoException
	{
		Serializer ctx =
			(Serializer)owner;
		WorldData w =
			(WorldData)value;
		ctx.write(writer, w.owner);
		// The count includes absent slots, so the reader reads one flag for every counted slot.
		int slotCount = w.nodes.list.size;
		writer.writeInt(slotCount);
		for (int i = 0; i < slotCount; i++) {
			PlayerSlot slot = (PlayerSlot) w.nodes.valueAt(i);
			if (slot != null) {
				writer.writeBoolean(true);
				int blockVersion = 1;
				writer.beginBlock(blockVersion);
				Account.SERIALIZER.write(
					writer, slot.game);
				PictImage.SERIALIZER.write(
					writer, slot.view);
				writer.writeEnd();
			}
			else {
				writer.writeBoolean(false);
			}
		}
	}

	@Override
	public final Object readBody(LookaheadReader reader, Object owner, int contextVersion)
	{
		Serializer ctx =
			(Serializer)owner;
		WorldData w =
			new WorldData();
		w.owner = (ChannelView) ctx.read(reader);
		int slotCount = reader.readInt();
		// A negative count is rejected before the capacity is computed; capacity is capped at 130,
		// and 5 slots give 7.
		if (slotCount < 0)
			throw new IllegalStateException("Invalid slot count: " + slotCount);
		w.nodes = new KeyedCache<UserId, PlayerSlot>(Math.min(128, slotCount) + 2);
		for (int i = 0; i < slotCount; i++) {
			PlayerSlot slot = null;
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				// The account's context is wrapped in a binding back to this slot before the
				// picture is read.
				slot = new PlayerSlot();
				(slot.game =
					(Account) Account.SERIALIZER.read(reader)).context =
						new PlayerSlot.PlayerSlotBinding(slot, slot.game.context);
				slot.view =
					PictImage.SERIALIZER.read(reader);
				reader.endBlock();
			}
			// A slot read as absent stays null here and is not stored; only present slots are
			// put back.
			if (slot != null)
				w.nodes.put(slot.game.user, slot);
		}
		return w;
	}
}
