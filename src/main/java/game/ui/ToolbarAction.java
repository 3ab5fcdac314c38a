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

/**
 * Runs one of five command actions by index. The index must be between 0 and 4.
 */
public final class ToolbarAction extends ToggleAdapter {
	public final ColumnPanelBase owner;
	public final EntityId listener;
	public final int index;

	public ToolbarAction(ColumnPanelBase var1, EntityId var2, int var3) {
		this.owner = var1;
		this.listener = var2;
		
		this.index = var3;
	}

	@Override
	public final void onDeactivate() {
		Overlays.dismissOne(this.listener, null);
		Workbench var1 = AppRegistry.getInstance();
		// On desktop the click sound is stopped first, so a quick repeat restarts it.
		if(SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
			((StepState)this.owner.session.scene).slotV.stop();
		}
		((StepState)this.owner.session.scene).slotV.play();
		// The binding's owner must be a ShortcutHost, or the cast throws.
		ShortcutHost var2 = (ShortcutHost)((PanelBinding)this.owner.context).owner;
		int var3 = this.index;
		ShortcutHost var4 = var2;
		switch(var3) {
		case 0:
			((ShortcutHost)var4).runFirstAction();
			return;
		case 1:
			((ShortcutHost)var4).runSecondAction();
			return;
		case 2:
			((ShortcutHost)var4).runThirdAction();
			return;
		case 3:
			((ShortcutHost)var4).runFourthAction();
			return;
		case 4:
			((ShortcutHost)var4).runFifthAction();
			return;
		// Any index outside 0 to 4 fails only when the button is clicked, not when it is built.
		default:
			throw new UncheckedException(CommonUtils.appendInt("Index not implemented: ", var3));
		}
	}
}
