/*
 * Forwards a dialog cancel to the rename listener's onCancel and forwards nothing else.
 */
package ui;

public final class PanelCloseListener2 implements BaseDialog.Marker {
	public final RenameSettlementDialog.RenameSettlementListener callback;

	public PanelCloseListener2(RenameSettlementDialog.RenameSettlementListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel() {
		this.callback.onCancel();
	}
}
