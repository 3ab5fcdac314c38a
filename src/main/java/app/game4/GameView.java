package app.game4;

import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.lifecycle.Releasable;
import app.model3.Unit;

/**
 * Read view of a running game: its world and its rules.
 */
public interface GameView<Q, W extends ChannelView, A extends ChannelSpec> extends Releasable {

	public W getWorld();
	public Unit getRules();

}
