/*
 * Toggle listener for one slot of a ColumnPanelBase toolbar. On deactivation it dismisses the
 * listener's overlay, drives the scene's slotV, and runs the ShortcutHost action that matches its
 * index.
 */
package game.ui;

import app.base3.PanelBinding;
import app.battle.BattleScreen.ShortcutHost;
import app.env.PlatformType;
import app.error.UncheckedException;
import app.menu3.Dropdown.ToggleAdapter;
import app.overlay.EntityId;
import app.overlay.Overlays;
import app.runtime.AppRegistry;
import app.runtime.AppRegistry.SystemAccess;
import app.util.CommonUtils;
import session.Workbench;

public final class ToolbarAction extends ToggleAdapter {
	public final ColumnPanelBase owner;
	public final EntityId listener;
	public final int index;

	public ToolbarAction(ColumnPanelBase owner, EntityId listener, int index) {
		this.owner = owner;
		this.listener = listener;
		
		this.index = index;
	}

	@Override
	public final void onDeactivate() {
		Overlays.dismissOne(this.listener, null);
		Workbench workbench = AppRegistry.getInstance();
		// On desktop, slotV is stopped before play is called; other platforms only call play.
		if(SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
			((StepState)this.owner.session.scene).slotV.stop();
		}
		((StepState)this.owner.session.scene).slotV.play();
		// The binding's owner must be a ShortcutHost, or the cast throws.
		ShortcutHost host = (ShortcutHost)((PanelBinding)this.owner.context).owner;
		// Index 0 to 4 runs the first through fifth action. Any other index throws
		// UncheckedException with the index in its message, after the overlay and slotV steps have
		// already run.
		switch(this.index) {
		case 0:
			host.runFirstAction();
			return;
		case 1:
			host.runSecondAction();
			return;
		case 2:
			host.runThirdAction();
			return;
		case 3:
			host.runFourthAction();
			return;
		case 4:
			host.runFifthAction();
			return;
		default:
			throw new UncheckedException(CommonUtils.appendInt("Index not implemented: ", this.index));
		}
	}
}
