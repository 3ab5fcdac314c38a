/*
 * Builds the document page: createMenuPage lays a scrolling LinkButton beside a toolbar view taken
 * from the shared resolver cache and bound to that button. The toolbar, PageToolbar, offers copy
 * and save-as items whose actions read the bound button's document. buildPreview returns a loading
 * placeholder at once and posts a DocumentLoadTask that receives the callback and the placeholder.
 */
package app.ui4;

import app.layout2.StackGroup;
import app.menu3.LinkButton;
import app.menu3.PlainText;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import app.runtime.AppRegistry;
import ui.menu.MenuBar;
import ui.menu.MenuItem;
import ui.menu.RefCountedList;

public final class PageView extends ViewDelegate {
	
	public PageView(LinkButton linkButton) {
		super(createViewBase(linkButton));
	}
	
	private static ViewBase createViewBase(LinkButton linkButton) {
		// Gets the shared view for TYPE_KEY, whose resolver is PageToolbarType, and binds it to the
		// given button.
		final ViewBase s = (ViewBase) Resolvers.sharedCache.get(ViewBase.TYPE_KEY);
		// On PageToolbar, bind overwrites the earlier button, so its actions use whichever button
		// was bound last.
		s.bind(linkButton);
		return s;
	}
	
	/**
	 * Display loading message while the document loads
	 * @return the group that shows the message
	 */
	public static StackGroup buildPreview(ResultCallback callback){
		StackGroup replacer = Layouts.box(2);
		{			
			PlainText c = new PlainText(androidx.activity.result.ScreenHelpers.appendTranslation(
					"building[i18n]: building", new StringBuilder(), "..."));
			replacer.addChild(c);
		}
		
		final DocumentLoadTask pageLoadTask = new DocumentLoadTask(callback, replacer);
		
		// Posting lets this return the placeholder immediately; the task is handed the same
		// replacer together with the callback.
		AppRegistry.SystemAccess.post(pageLoadTask);

		return replacer;
	}
	
	public static StackGroup createMenuPage(LinkButton linkButton) {			
		PageView view;
		{
			view = new PageView(linkButton);
		}
		
		final FlingScroller scroller = new FlingScroller(Layouts.withPadding4(8,8,10,5, linkButton));
		scroller.nestedScrolling = Boolean.FALSE;
		
		// The scroller comes first and the toolbar view second, held 20 units from the right edge
		// and aligned to the top right.
		final StackGroup vertical = Layouts.boxOfChildren(new ContainerWidget[] {
				scroller,
				Layouts.withPaddingRight(20,
						Layouts.alignRightTop(view))
		});
		
		return vertical;
	}

	public abstract static class ViewBase extends ViewDelegate.ChildLookup {

		public static final Resolvers.Lookup.TypeKey TYPE_KEY = 
		new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new PageToolbarType();
			}
		}; 
		
		public ViewBase(Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void bind(LinkButton linkButton);
	}
	
	/**
	 * Resolvers extending this report TYPE_KEY as their type, so they stand for the view that
	 * PageView looks up by that key.
	 */
	public abstract static class ViewTypeProvider implements Resolvers.Resolver {		
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return ViewBase.TYPE_KEY;
		}
	}
	
	public interface ResultCallback
	{
		void onResult(DocumentLoadCallback callback);
	}
	
	public static final class PageToolbar extends ViewBase
	{
		public LinkButton linkButton;
		public final MenuBar menu;
		
		public PageToolbar()
		{
			super(Resolvers.sharedCache);
			{
				MenuBar toolbar = new MenuBar();
				
				final RefCountedList menuModel = new RefCountedList(8);
				// swap the model, moving the attachment if the bar is attached
				final RefCountedList previous = toolbar.model;
				// Releasing the old model and acquiring the new one only while the bar is active
				// keeps each model's reference count matched to the attachment.
				if (previous != null && toolbar.active)
					previous.release();
				toolbar.model = menuModel;
				if (toolbar.active)
					menuModel.acquire();

				final MenuItem copyToClipboard;
				{
					final String TIP_COPY = Translations.translate("CopyToClipboard[i18n]: Copy to Clipboard");				
					copyToClipboard = new MenuItem(TIP_COPY,(char)16);
					// The copy action receives this toolbar, through which it reaches the bound
					// button.
					copyToClipboard.bind(new CopyTextAction(this),null);
					menuModel.add(copyToClipboard);
				}
				
				// empty entry between the two items
				menuModel.items.add(null);
				
				// Save as uses ShareMenuItem, whose enabled state depends on the platform type,
				// and RtfExportAction, which exports the bound button's document as RTF.
				final MenuItem saveAs = 
					new ShareMenuItem(androidx.activity.result.ScreenHelpers.appendTranslation(
							"SaveAs[i18n]: Save As", new StringBuilder(), "..."));
				saveAs.bind(new RtfExportAction(this), null);
				menuModel.add(saveAs);
				toolbar.useFallback = true; 
				
				menu = toolbar;
			}
		}

		@Override
		public final ContainerWidget getTarget() {
			return menu; 
		}

		@Override
		public final void bind(LinkButton linkButton) {
			this.linkButton = linkButton;
		} 	
	}
}
