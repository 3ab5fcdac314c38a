/*
 * Handles the review button. Like DismissAction, it maxes out and saves the nag count and hides
 * the dialog, then asks Android to open this app's store listing through a VIEW intent.
 */
package app.rating2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log2.Log2;
import app.menu3.Dropdown;
import app.platform2.AndroidGoogleProvider;
import app.review.ReviewStats;
import app.runtime.AppRegistry;
import app.ui9.VisibilityState;

public final class ReviewAction extends Dropdown.ToggleAdapter {

	public final RateDialog.RateDialogContent content;

	@Override
	public void onDeactivate() {

		final RateDialog.RateDialogContent content = this.content;
		final ReviewStats model = content.model;
		// Stop any further rating prompts
		model.naggingCount = Integer.MAX_VALUE;
		model.save();
		content.container.setVisibility(VisibilityState.INVISIBLE_GONE);

		// This cast sits outside the try, so a root layer that is not an AndroidGoogleProvider
		// throws out of onDeactivate instead of being logged.
		final AndroidGoogleProvider plugin = (AndroidGoogleProvider)AppRegistry.ResourceAccess.getRootLayer();
		// Also covers a null activity and a failing web fallback; these are only logged, and the
		// dialog has already been hidden by then.
		try {
			final Context context = plugin.activity;
			final String url = "market://details?id=" + context.getPackageName();
			try {
				context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
			} catch (final ActivityNotFoundException e) {
				// No store app installed: fall back to the web page
				context.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
			}
		} catch (final Throwable tr) {
			Log2.warnError("Error asking for review.", tr);
		}
	}

	public ReviewAction(final RateDialog.RateDialogContent content) {
		this.content = content;
	}
}
