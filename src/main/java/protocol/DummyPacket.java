package protocol;

import app.save.World;

/**
 * Rule standing in for one whose type is no longer known: it changes nothing and is written as its id alone.
 */
public final class DummyPacket extends Rule {

	@Override
	public final void prepare(final World world) {
	}

	@Override
	public final void execute(final World world) {
	}

	@Override
	public final int getTypeId() {
		return 0;
	}
}
