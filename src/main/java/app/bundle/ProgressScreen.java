/*
 * Shows a download's progress as an integer percentage label. The wrapper hands a DownloadManager
 * to the implementation, and setMapSet resets the cached percent so the next update rewrites the
 * text. On every updateHover the label adds the stamps of all listener downloads to the manager's
 * total downloaded, caps the sum at the total progress and converts it to percent. The text
 * changes only when that percent differs from the last one shown.
 */
package app.bundle;

import app.advice.LabelView;
import app.contact3.Download;
import app.contact3.DownloadManager;
import app.font.StyleParser;
import app.geometry.Insets;
import graphics.FrameEvent;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Helper class that updates a label with the progress of a download in percent.
 *
 */
public final class ProgressScreen extends ViewDelegate<ProgressScreen.ProgressScreenBase> {
	/**
	 * A copy of the manager that is also stored in the implementation; the label reads only the
	 * implementation's copy.
	 */
	public DownloadManager mapSet;
	/**
	 * Sets up the progress screen with the download to monitor
	 * @param mapSet the download whose progress is shown
	 */
	public ProgressScreen(ProgressScreen.ProgressScreenImpl screen, DownloadManager mapSet) {
		super(screen);
		this.mapSet = mapSet;
		screen.setMapSet(mapSet);
	}
/// Base class for displaying progress
public static abstract class ProgressScreenBase extends ViewDelegate.ChildLookup {
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new ProgressScreenFactory();}
	};
	public ProgressScreenBase(Cache cache) {
		super(cache);
	}
}

public abstract static class ProgressScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return ProgressScreenBase.TYPE_KEY;
	}
}

/// Displays the content
public static final class ProgressScreenImpl extends ProgressScreenBase {
	public DownloadManager mapSet;
	/**
	 * Horizontal box with a gap of 2 that holds the single percentage label; it is returned by
	 * getTarget.
	 */
	public final WeightedLinearLayout progressView = Layouts.horizontalBoxGap(2);
	public ProgressScreenImpl(Cache cache) {
		// With no text layout, the label comes from the resolved style and the color argument is
		// not used.
		this(cache, null, 0xffff0000);
	}
	/// Sets the download to monitor
	public final void setMapSet(DownloadManager mapSet) {
		this.mapSet = mapSet;
		// forces the label text to refresh on the next update
		lastPercent = Integer.MIN_VALUE;
	}
	public ProgressScreenImpl(Cache cache, TextLayout textLayout, int color) {
		super(cache);
		LabelView label;
		if (textLayout != null)
			label = new LabelView(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), textLayout, color, JustifyMode.POPULAR, JustifyMode.POPULAR));
		else {
			StyleParser style = resolveType();
			label = CommonUtils.createSecond(style, style);
		}
		progressView.addLastChild(new TextElement(label, null) {
			@Override
			public final void updateHover(FrameEvent event) {
				DownloadManager manager = ProgressScreenImpl.this.mapSet;
				// With no manager, the text is cleared on every update and lastPercent stays the
				// same.
				if (manager == null) {
					setText(null);
					return;
				}
				DownloadManager.DownloadResults results = manager.getResults();
				long totalDownloaded;
				// Sums under results.lock, so the listener list and the manager total are read
				// without other holders of that lock changing them meanwhile.
				synchronized(results.lock) {
					long sum = 0L;
					for (int i = 0; i < results.listeners.size; i += 1) {
						Download.DownloadHolder holder = (results.listeners.get(i));
						sum += holder.download.source.stamp;
					}
					totalDownloaded = sum + results.manager.getTotalDownloaded();
				}
				long total = manager.getResults().getTotalProgress();
				// Caps the value so the label never goes above 100%.
				long finalDownloaded = totalDownloaded <= total ? totalDownloaded : total;
				int percentage;
				// Example: 250 of 1000 gives 25; 1200 of 1000 is capped to 1000 and gives 100; a
				// total of 0 shows 100.
				if(total != 0)
					percentage = (int) (finalDownloaded * 100 / total);
				else
					percentage = 100;
				// only changes the text when the percentage changed
				if(percentage != ProgressScreenImpl.this.lastPercent){
					ProgressScreenImpl.this.lastPercent = percentage;
					setText(percentage + "%");
				}
			}
		}, false);
	}
	/**
	 * Starts at 0 until setMapSet sets it to Integer.MIN_VALUE, which no real percentage equals.
	 */
	public int lastPercent;
	@Override
	public final ContainerWidget getTarget() {
		return progressView;
	}
}
}
