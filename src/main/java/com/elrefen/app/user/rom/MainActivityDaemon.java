/*
 * Daemon entry point that hands an ImageFacade to its libGDX base class and returns a new
 * DefaultGoalSetup each time createDaemon is called.
 */
package com.elrefen.app.user.rom;

import app.setup.DefaultGoalSetup;

import com.elvovex.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import app.image.facade.ImageFacade;

public class MainActivityDaemon extends ExecAndroidLibGDXDaemonViaAlarm {

	public MainActivityDaemon() {
		super(new ImageFacade());
	}

	@Override
	public final DefaultGoalSetup createDaemon() {
		return new DefaultGoalSetup();
	}

}
