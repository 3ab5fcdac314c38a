/*
 * Android entry point that hands an ImageFacade to its libGDX base class and supplies a new
 * GameApplication as the listener.
 */
package com.elrefen.app.user.rom;

import app.image.facade.ImageFacade;
import app.setup.GameApplication;

import com.elvovex.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

public class MainActivity extends ExecAndroidLibGDX {

	public MainActivity() {
		super(new ImageFacade());
	}

	@Override
	public final GameApplication createListener() {
		return new GameApplication();
	}

}
