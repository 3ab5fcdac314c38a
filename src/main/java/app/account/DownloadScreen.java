/*
 * Shows a download progress panel inside a tray view and reports when downloads stop. DownloadBody
 * wraps a progress indicator in a size-limited box that paints a panel behind it. On each hover
 * update it checks whether downloads are running and not paused, and compares that with the last
 * known state. Only when the state changes does it flip the downloading status setting. When
 * running stops, it empties the pending results list and, unless paused, shows a translated
 * finished message. setPaused is the only outside control, and the body starts paused.
 */
package app.account;

import app.bundle.ProgressScreen;
import app.components.Handler15;
import app.contact3.Download;
import app.contact3.DownloadManager;
import app.daemon.ManagerSetImpl;
import app.decor.ThreeColumns;
import app.font.StyleParser;
import app.layout2.SizeLimitedBox;
import app.layout2.ScrollBaseTiles;
import app.layout2.WeightedLinearLayout;
import app.runtime.AppRegistry;
import app.settings.Checkout;
import app.store2.ObjectList;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;
import graphics.FrameEvent;
import layout.ContextHolder;
import markup.Translations;
import app.resource.Resources;

public final class DownloadScreen extends TrayView
{
	public DownloadScreen(DownloadBase target)
	{
		super(target);
	}

	public static abstract class DownloadProviderBase implements Resolvers.Resolver
	{
		@Override
		public final Resolvers.Lookup.TypeKey getType()
		{
			return DownloadBase.TYPE;
		}
	}

	public static abstract class DownloadBase extends TrayView.TrayViewState
	{
		/**
		 * Resolvers for download states come from AccountPageFactory through this key.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new AccountPageFactory();
			}
		};

		public DownloadBase(Resolvers.Cache cache)
		{
			super(cache);
		}

		public abstract void setPaused(boolean paused);
	}

	public static final class DownloadBody extends DownloadBase
	{
		public final ThreeColumns panel;
		public final SizeLimitedBox progressBar;
		public final ProgressScreen downloadIndicator;
		/**
		 * Last state pushed to the status settings; it is compared on every frame so the setting
		 * is written only when it changes.
		 */
		public boolean downloading;
		/**
		 * Starts true, so no activity is reported until setPaused(false) is called.
		 */
		public boolean paused;

		public DownloadBody(Resolvers.Cache cache, ContextHolder holder)
		{
			super(cache);
			this.downloading = false;
			this.paused = true;
			Resources source = holder.source;
			int width = source.getWidth();
			int height = source.getHeight();
			this.panel = new ThreeColumns(source, 0, 11 + 38, 18 + 50, width, 0, height, false);
			WeightedLinearLayout row = Layouts.horizontalBoxGap(8);
			StyleParser style = resolveType();
			Handler15 handler = new Handler15<>(style);
			progressBar = new SizeLimitedBox(handler) {
				@Override
				public void paint(Canvas canvas)
				{
					int w = width;
					int h = height;
					panel.drawInRect(canvas, 0, 0, w, h);
					super.paint(canvas);
				}

				@Override
				public void updateHover(FrameEvent event)
				{
					super.updateHover(event);
					DownloadManager downloader = downloadIndicator.mapSet;
					// A missing download manager counts as zero downloads.
					int count = downloader != null ? downloader.getDownloadCount() : 0;
					// Example: three downloads while unpaused give active true. Pausing with three
					// left gives false, which stops reporting without the finished message.
					boolean active = count > 0 && !paused;
					if (active != downloading) {
						if (active) {
							downloading = true;
							ManagerSetImpl managers = (ManagerSetImpl) DownloadBody.this.defaultRequest;
							managers.getStatus().settings.setDownloading(true);
						} else {
							downloading = false;
							ManagerSetImpl managers = (ManagerSetImpl) DownloadBody.this.defaultRequest;
							managers.getStatus().settings.setDownloading(false);
							downloader = downloadIndicator.mapSet;
							DownloadManager.DownloadResults results = downloader.getResults();
							Download.DownloadHolder holder;
							// drain the pending results
							do {
								// Each removal takes the lock and then releases it, so the loop
								// ends at the first check that finds the list empty.
								synchronized (results.lock) {
									ObjectList list = results.listeners;
									// Takes index 0 when the list is non-empty and null otherwise;
									// null ends the loop.
									holder = 0 < list.size ? (Download.DownloadHolder) list.removeIndex(0) : null;
								}
							} while (holder != null);
							// The finished message shows only when downloads ran out while
							// unpaused; a stop caused by pausing stays silent.
							if (!paused) {
								managers = (ManagerSetImpl) DownloadBody.this.defaultRequest;
								String translation = Translations.translate("DownloadsFinished[i18n]: Downloads Finished");
								managers.getStatus().settings.showMessage(translation);
							}
						}
					}
				}
			};
			int sourceHeight = holder.source.getHeight();
			// The height limit follows the source height, and the parent is notified only when
			// that height changes.
			if (sourceHeight != progressBar.maxHeight) {
				progressBar.maxHeight = sourceHeight;
				progressBar.notifyParent();
			}
			progressBar.setChild(Layouts.sized(128, 46, Layouts.withPadding4(55, 20, 7, 0, row)));
			TextLayout font = StyleParser.getInstance().getLargeCapSize();
			ScrollBaseTiles spacer = Layouts.spacer();
			// The spacer goes in ahead of the indicator, so the indicator is the last child of the
			// row.
			row.addLastChild(spacer, true);
			ProgressScreen.ProgressScreenImpl impl = new ProgressScreen.ProgressScreenImpl(Resolvers.sharedCache, font, 0xff36ff00);
			Checkout checkout = ((ManagerSetImpl) defaultRequest).checkout;
			// Without a checkout the indicator gets no download manager, and the hover update then
			// sees zero downloads.
			DownloadManager.PersistentDownloadManager downloader = checkout != null ? checkout.getPriceModel() : null;
			downloadIndicator = new ProgressScreen(impl, downloader);
			row.addLastChild(downloadIndicator, false);
		}

		@Override
		public ContainerWidget getTarget()
		{
			return progressBar;
		}

		/**
		 * Only writes the flag; the next hover update acts on it.
		 */
		@Override
		public void setPaused(boolean paused)
		{
			this.paused = paused;
		}
	}
}
