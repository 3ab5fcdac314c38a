package app.editor;

import app.save.World;

/**
 * Brings a world's derived state up to date after an edit of its map.
 */
public final class WorldUpdater {

	private WorldUpdater() {
	}

	/**
	 * Rebuilds the lookups of actors and pieces; with all, also what every actor sees, everything
	 * unless the map uses exploration fog.
	 */
	public static void updateWorld(final World world, final boolean all) {
		world.refresh();
		if (all) {
			final boolean allowAll = !Boolean.TRUE.equals(world.options.tutorialEnabled);
			for (int i = 0; i < world.getUnitCount(); i++) {
				world.getUnitAt(i).status.refresh(world, allowAll);
			}
			world.updateAllVision();
		}
	}
}
