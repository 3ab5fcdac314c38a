package app.menu;

import app.config.Options;
import app.decor.NullElement;
import app.movie.ProxyPict;
import app.vfs.VfsNode;

/**
 * Background picture that reports no Options.
 */
public final class MenuBackground extends ProxyPict {
	@Override
	public final Options getOptions() {
		return null;
	}

	public MenuBackground(VfsNode node) {
		super(node, NullElement.INSTANCE);
	}
}
