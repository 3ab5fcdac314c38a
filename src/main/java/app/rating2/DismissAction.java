/*
 * Runs when the dismiss button deactivates: it raises the model's nag count to Integer.MAX_VALUE,
 * saves the model and hides the dialog container. It needs setModel to have been called on the
 * content first.
 */
package app.rating2;

import app.menu3.Dropdown;
import app.review.ReviewStats;
import app.ui9.VisibilityState;

public final class DismissAction extends Dropdown.ToggleAdapter {

	public final RateDialog.RateDialogContent content;

	@Override
	public void onDeactivate() {
		final RateDialog.RateDialogContent content = this.content;
		final ReviewStats model = content.model;
		// Stop any further rating prompts
		model.naggingCount = Integer.MAX_VALUE;
		model.save();
		content.container.setVisibility(VisibilityState.INVISIBLE_GONE);
	}

	public DismissAction(final RateDialog.RateDialogContent content) {
		this.content = content;
	}
}
