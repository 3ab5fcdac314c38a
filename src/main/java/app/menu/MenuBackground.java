/*
 * A ProxyPict over a VFS node with the NullElement instance, whose newRetainer returns null, so it
 * supplies no page set.
 */
package app.menu;

import app.atlas.Atlases.PageSet;
import app.decor.NullElement;
import app.movie.ProxyPict;
import app.vfs.VfsNode;

public final class MenuBackground extends ProxyPict {
	@Override
	public final PageSet newRetainer() {
		return null;
	}

	public MenuBackground(VfsNode node) {
		super(node, NullElement.INSTANCE);
	}
}
