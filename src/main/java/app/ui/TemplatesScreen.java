/*
 * Builds a templates menu: a header with an add-template button, a loading footer and a scrolling
 * list rendered by a ToolbarSection presenter. bind stores the ManagerSet, detaches the list,
 * shows the footer and fetches the templates. On success the footer gives way to the list, the
 * presenter is reset and one entry is rendered per template. The button's TemplatesPreparer hides
 * this menu and requests styles. The returned PlaceId is wrapped in a TemplateLoadedHandler and
 * opened in the current scene, and TemplateCreatedListener later returns to this screen through
 * it.
 */
package app.ui;

import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.model.PlaceId;
import app.model.Stop;
import app.network.CachingManager;
import app.plan.PoolService;
import app.rpc.client.RpcClient;
import app.render4.Callback;
import app.scroll.FlingScroller;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import rpc.client.BubbleEditorView;
import ui.layout.Orientation;
import ui.menu.TextMenu;

public final class TemplatesScreen extends TextEditorBase
{

	/**
	 * Set by bind and read by TemplatesPreparer and TemplateCreatedListener; onClick dereferences
	 * it, so bind must run before the button is clicked.
	 */
	public ManagerSet screen;

	public final ToolbarSection templatePresenter;

	public final FlingScroller templateList;

	public final TextMenu screenView;

	public final class TemplatesPreparer implements ActionButton.Listener
	{
		public final TemplatesScreen templatesScreen;

		public TemplatesPreparer(TemplatesScreen screen)
		{
			this.templatesScreen    =   screen;
		}

		@Override
		public void onClick()
		{
			// Close the templates view
			this.templatesScreen.screenView.hide();

			// Show progress panel
			ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("preparing[i18n]: preparing", new StringBuilder(), "...", false);
			// The styles request goes through the pool manager's delegate, viewed as a
			// BubbleEditorView.
			BubbleEditorView repo = ((BubbleEditorView)((ManagerSetImpl)this.templatesScreen.screen).network.poolManager.delegate);
			repo.showStyles(new TemplatesLoadCallback(this, panel));
		}

		public final class TemplatesLoadCallback extends Callback.MainThreadCallback
		{
			public final TemplatesPreparer preparer;

			public final ErrorDialogs.LabelPanel panel;

			public TemplatesLoadCallback(final TemplatesPreparer preparer, ErrorDialogs.LabelPanel panel)
			{
				super();

				this.preparer = preparer;
				this.panel      =   panel;
			}

			@Override
			public void dispatchFailure(Exception error)
			{
				// Hide progress panel
				this.panel.dismiss();

				ErrorDialogs.showErrorPopup(error, null);
			}

			@Override
			public void dispatchSuccess(Object result)
			{
				// The result is cast to the PlaceId of the new set; it is wrapped together with
				// this callback, so later steps can reach the preparer and the screen.
				PlaceId setId = (PlaceId) result;

				// Hide progress panel
				this.panel.dismiss();

				// Start the process of creating a new template
				final TemplateLoadedHandler payload = new TemplateLoadedHandler(this, setId);
				// When no scene is current, the handler is dropped and nothing opens.
				SceneHost parent = (SceneHost.SceneGlobals.currentScene);
				if (parent != null)
				{
					parent.openWare(payload);
				}
			}

		}

	}

	/**
	 * Holds the header and toolbar added in the constructor, then either the footer or the list;
	 * 2<<1 gives a gap of 4.
	 */
	public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(2<<1);

	public final PlainText footer;

	public TemplatesScreen(Resolvers.Cache cache)
	{
		super(cache);

		// Add header with the create button
		{
			// Add create button
			ActionButton button = new ActionButton((ActionButton.ButtonFactory)this.resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
			button.listener = new TemplatesScreen.TemplatesPreparer(this);
			StyleParser labelStyle = (StyleParser)this.resolveType();
			this.container.addLastChild(Layouts.tinted(Layouts.withPaddingRight(24, new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {Layouts.spacer(), Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(labelStyle, labelStyle), androidx.activity.result.ScreenHelpers.appendTranslation("AddTemplate[i18n]: Add Template", new StringBuilder(), ":"))))
					, button}))), false);
			StyleParser toolbarStyle = (StyleParser)this.resolveType();
			this.container.addLastChild(new ToolBar(ConstantNames.newQueue(toolbarStyle, toolbarStyle), Orientation.HORIZONTAL), false);
		}

		// Build footer
		StyleParser footerStyle = (StyleParser)this.resolveType();
		this.footer = new PlainText(CommonUtils.createThird(footerStyle, footerStyle), null);

		// Build presenter
		this.templatePresenter = new ToolbarSection((ToolbarSection.ToolbarPanelBase)this.resolve(ToolbarSection.ToolbarPanelBase.TYPE));

		// Build list view
		StyleParser listStyle = (StyleParser)this.resolveType();
		// Built over the presenter but attached only when a fetch succeeds.
		this.templateList = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(listStyle, listStyle), this.templatePresenter);

		// Build menu view
		StyleParser menuStyle = (StyleParser)this.resolveType();
		this.screenView = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
		this.screenView.title = Translations.translate("Templates[i18n]: Templates");
		this.screenView.setContentView(Layouts.fixedWidthCell(500, 800, this.container));

	}

	@Override
	public void bind(ManagerSet set)
	{
		// Set properties
		this.screen = set;

		// Set presenter properties
		((ToolbarSection.ToolbarPanelBase)this.templatePresenter.delegate).setTarget(this.screen);

		// Clear existing list items
		this.container.removeChild2(this.templateList);

		// Adding the footer only when absent keeps repeated binds from stacking footers; with the
		// list removed above, the column shows header plus footer until data arrives.
		if(!(container.containsChild(this.footer)))
		{
			this.container.addLastChild(this.footer, true);
		}

		// Receives the result of the fetchItemList call made below with bounds 0 and
		// Long.MAX_VALUE, and runs on the main thread.
		Callback.MainThreadCallback cb = new Callback.MainThreadCallback()
		{
			@Override
			public void dispatchFailure(Exception error)
			{
				// Hide progress indicator
				screenView.hide();

				// Show error message
				ErrorDialogs.showErrorPopup(error, null);
			}

			@Override
			public void dispatchSuccess(Object result)
			{
				// Unchecked cast: the sheet client's result is read as Stop entries keyed by
				// PlaceId.
				IdCache<Stop, PlaceId> set = (IdCache<Stop, PlaceId>) result;

				// Hide progress indicator
				container.removeChild2(footer);

				// Show scroller
				WeightedLinearLayout container = TemplatesScreen.this.container;
				FlingScroller cell = TemplatesScreen.this.templateList;

				// containsChild keeps repeated successes from attaching the list twice.
				if(!(container.containsChild(cell)))
				{
					container.addLastChild(cell, true);
				}

				// Clear view
				((ToolbarSection.ToolbarPanelBase)templatePresenter.delegate).reset();

				// Insert templates
				for(long index=0; index < set.list.size; ++index)
				{
					// The presenter is reset just before this loop, so after each success it holds
					// exactly the fetched templates, rendered in list order.
					final Stop doc = (Stop)set.get(index);
					((ToolbarSection.ToolbarPanelBase)templatePresenter.delegate).render(doc);
				}
			}

		};

		((RpcClient)((PoolService)((ManagerSetImpl)this.screen).network.poolManager).sheetClient).fetchItemList(cb, 0L, Long.MAX_VALUE, true);
	}

	@Override
	public void draw(Widget targetSlot, int x, int y)
	{
		final TextMenu menu = this.screenView;
		targetSlot.drawSelf(menu);
	}
}
