/*
 * Holds a world view together with its player slots keyed by user, plus one shared codec instance.
 */
package app.game4;

import account.UserId;
import app.channel2.ChannelView;
import app.store2.KeyedCache;
import game.ai.PlayerSlot;

public final class WorldData<W extends ChannelView> {

	public W owner;
	public KeyedCache<UserId, PlayerSlot> nodes;

	public static final WorldDataCodec CODEC =
		new WorldDataCodec();

}
