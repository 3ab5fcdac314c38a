/*
 * Asks the AppRegistry singleton for the STORE_BASE node at "core/" + color + "/"; a null color
 * gives "core/null/".
 */
package app.store;

import app.runtime.AppRegistry;
import app.vfs.VfsNode;

/**
 * Core store folders.
 */
public final class CoreStores {
	public static VfsNode storeFor(String color) {
		return AppRegistry.getInstance().getNode(VfsNode.NodeType.STORE_BASE, "core/" + color + "/");
	}

}
