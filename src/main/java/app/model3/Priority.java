/*
 * Test deals that push one part of an actor's state to an extreme. ASSETS sets the actor's value
 * through setHealth to the last entry of the ASSETS_CASH scale or to 0. MORALE sets the happiness
 * of each piece owned by the actor's city to 100 or 0. INVENT adds every world project as a target
 * or clears the target list. serializer, CODEC and codec all hold one codec instance.
 */
package app.model3;

import app.render3.Frames;
import app.save.World;

/**
 * A test deal applied to an actor: its money, the happiness of its settlements or its inventions set
 * to the top or to nothing.
 */
public enum Priority {
	ASSETS_FULL,
	ASSETS_ZERO,
	MORALE_FULL,
	MORALE_ZERO,
	INVENT_FULL,
	INVENT_ZERO;

	public static final Priority[] all = values();

	public static final PriorityCodec serializer = new PriorityCodec();

	public static final PriorityCodec CODEC = serializer;

	public static final PriorityCodec codec = serializer;

	public void apply(final World world, final Unit actor) {
		switch (this) {
			case ASSETS_FULL: {
				// The last entry of the scale is taken as the top amount, so the scale must not be
				// empty.
				final int[] scale = Frames.ASSETS_CASH.values;
				actor.setHealth(scale[scale.length - 1]);
				break;
			}
			case ASSETS_ZERO:
				actor.setHealth(0);
				break;
			case MORALE_FULL:
			case MORALE_ZERO: {
				// Only pieces that have both a civ part and an owner part, and whose owner's city
				// equals the actor, are changed.
				final byte happiness = (byte) (this == MORALE_FULL ? 100 : 0);
				for (int i = 0; i < world.getPieceCount(); i++) {
					final unit.Unit piece = world.getPieceAt(i);
					if (piece.hasCiv && piece.hasOwn && actor.equals(piece.own.city)) {
						piece.civ.happiness = happiness;
					}
				}
				actor.cachedCost = -1;
				break;
			}
			case INVENT_FULL:
				for (int i = 0; i < world.getProjectCount(); i++) {
					actor.addTarget(world.getProjectAt(i));
				}
				break;
			case INVENT_ZERO:
				actor.targetList.clear();
				break;
			default:
				break;
		}
	}
}
