/*
 * Maps a gear name to its store-base node; for example, "axe" maps to "gear/axe/".
 */
package app.gear;

import app.runtime.AppRegistry;
import app.vfs.VfsNode;

public final class GearPaths {
	
	public static VfsNode forName(String name) {
		return AppRegistry.getInstance().getNode(VfsNode.NodeType.STORE_BASE, "gear/" + name + "/");
	}

}
