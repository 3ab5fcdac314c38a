/*
 * Builds and fills a schedule screen: a menu whose column holds an add-event header, a loading
 * footer and a scrolling list of plans. bind hides the header, clears the presenter and starts
 * four fetches (plans, templates, event types, categories) under one root loader. When the loader
 * reports success, the footer is removed and the lists are filtered and copied into arrays. The
 * arrays go to this screen and the presenter, and one view is built per plan. The create button
 * passes the same arrays to an EditorLoadCallback, and an applied plan is appended through the
 * presenter without reloading.
 */
package app.ui;

import achievements.AchievementProgress;
import app.chat.rules.ChatWindowRules;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.model.Plan;
import app.model.Stop;
import app.network.CachingManager;
import app.plan.PoolService;
import app.rpc.client.RpcClient;
import app.profile.Room;
import app.render4.VoidCallback;
import app.scroll.FlingScroller;
import app.settings.BaseMapState;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import rpc.client.BubbleEditorView;
import ui.layout.Orientation;
import ui.menu.TextMenu;

public final class ScheduleEditorScreen extends ScriptEditorBase
{

	/**
	 * Assigned in bind; the three arrays stay null until the loader succeeds, and are then passed
	 * to every EditorLoadCallback the create button builds.
	 */
	public ManagerSet screen;
	public Stop[] templates;
	public Room[] eventTypes;
	public AchievementProgress[] categories;

	/**
	 * Outer column used as the menu's content: content first, then the footer while loading and
	 * scheduleView afterwards; 2<<1 gives a gap of 4, the same as 1<<2 in content.
	 */
	public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(2<<1);

	/**
	 * Wraps the resolved ScheduleScreenBase; its delegate is cast back to that type to clear, feed
	 * and build rows.
	 */
	public final ScheduleScreen presenter;

	public final FlingScroller scheduleView;

	public final TextMenu screenView;

	public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(1<<2);

	public final PlainText footer;

	public ScheduleEditorScreen(Resolvers.Cache cache)
	{
		super(cache);

		this.container.addLastChild(this.content, false);

		// Add create button
		ActionButton button = new ActionButton((ActionButton.ButtonFactory)this.resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);

		button.listener = new ActionButton.Listener()
		{

			@Override
			public void onClick()
			{
				// Set up callback
				EventEditorScreen.EventEditorListener callback = new EventEditorScreen.EventEditorListener()
				{
					@Override
					public void onDeleted()
					{
					}

					// A newly applied plan is appended as one more row through the presenter
					// instead of running bind again.
					@Override
					public void onApplied(Plan payload)
					{
						((ScheduleScreen.ScheduleScreenBase)presenter.delegate).buildView(payload);
					}
				};

				// Show progress panel
				ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(), "...", false);
				// Reads the BubbleEditorView from the pool manager's delegate of the ManagerSet
				// stored by bind, so a click needs bind to have run.
				BubbleEditorView repo = ((BubbleEditorView)((ManagerSetImpl)ScheduleEditorScreen.this.screen).network.poolManager.delegate);
				// The panel holding this button stays hidden from bind until the loads succeed, so
				// the arrays passed here are the ones stored in dispatchSuccess; the please-wait
				// panel is handed over with them.
				repo.showTextOptions(new EditorLoadCallback(panel, ScheduleEditorScreen.this.screen, callback, ScheduleEditorScreen.this.templates, ScheduleEditorScreen.this.eventTypes, ScheduleEditorScreen.this.categories));
			}

		};

		StyleParser labelStyle = (StyleParser)this.resolveType();
		this.content.addLastChild(Layouts.tinted(Layouts.withPaddingRight(24, new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {Layouts.spacer(), Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(labelStyle, labelStyle), androidx.activity.result.ScreenHelpers.appendTranslation("AddEvent[i18n]: Add Event", new StringBuilder(), ":"))))
				, button}))), false);
		StyleParser toolbarStyle = (StyleParser)this.resolveType();
		this.content.addLastChild(new ToolBar(ConstantNames.newQueue(toolbarStyle, toolbarStyle), Orientation.HORIZONTAL), false);

		// Build footer
		StyleParser footerStyle = (StyleParser)this.resolveType();
		this.footer = new PlainText(CommonUtils.createThird(footerStyle, footerStyle), null);

		// Build presenter
		this.presenter = new ScheduleScreen((ScheduleScreen.ScheduleScreenBase)this.resolve(ScheduleScreen.ScheduleScreenBase.TYPE));

		// Build list view
		StyleParser listStyle = (StyleParser)this.resolveType();
		// The scroller is built over the presenter but not added to container here; bind detaches
		// it and dispatchSuccess attaches it.
		this.scheduleView = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(listStyle, listStyle), this.presenter);

		// Build menu view
		StyleParser menuStyle = (StyleParser)this.resolveType();
		this.screenView = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
		this.screenView.title = Translations.translate("Schedule[i18n]: Schedule");
		this.screenView.setContentView(Layouts.fixedWidthCell(500, 800, this.container));
	}

	@Override
	public void bind(ManagerSet set)
	{
		this.screen = set;

		// Hide the add-event panel until loading is done
		this.content.setVisibility(VisibilityState.INVISIBLE_GONE);

		// Set presenter properties
		((ScheduleScreen.ScheduleScreenBase)this.presenter.delegate).setScreen(this.screen);
		((ScheduleScreen.ScheduleScreenBase)this.presenter.delegate).clear();

		// Clear existing list items
		this.container.removeChild2(this.scheduleView);

		// bind may run more than once, so the footer is added only when absent; together with
		// removing scheduleView above, this resets the column to header plus loading footer.
		if(!(this.container.containsChild(this.footer)))
		{
			this.container.addLastChild(this.footer, true);
		}

		// Prepare loader
		final Loader.SlotHolder<IdCache<Plan, ?>> eventsHolder = new Loader.SlotHolder<>();
		final Loader.SlotHolder<IdCache<Stop, ?>> templatesHolder = new Loader.SlotHolder<>();
		final Loader.SlotHolder<IdCache<Room, ?>> typesHolder = new Loader.SlotHolder<>();
		final Loader.SlotHolder<IdCache<AchievementProgress, AchievementProgress.WorthId>> grantsHolder = new Loader.SlotHolder<>();
		// Each spawnChild below returns a callback that fills one holder; the done callback
		// attached afterwards reads all four holders.
		final Loader.RootLoader loader = Loader.RootLoader.createRoot();

		// Attach event fetching
		{
			// Create callback
			ValueLoadCallback callback = loader.spawnChild(eventsHolder);

			// Load events
			((RpcClient)((PoolService)((ManagerSetImpl)this.screen).network.poolManager).planClient).fetchItemList(callback, 0L, Long.MAX_VALUE, false);
		}

		// Attach template fetching
		{
			// Create callback
			ValueLoadCallback callback = loader.spawnChild(templatesHolder);

			// Load templates
			((RpcClient)((PoolService)((ManagerSetImpl)this.screen).network.poolManager).sheetClient).fetchItemList(callback, 0L, Long.MAX_VALUE, true);
		}

		// Attach eventType fetching
		{
			// Create callback
			ValueLoadCallback callback = loader.spawnChild(typesHolder);

			// Load event types
			((ManagerSetImpl)this.screen).network.roomManager.fetchGameList(callback);
		}

		// Attach category fetching
		{
			// Create callback
			ValueLoadCallback callback = loader.spawnChild(grantsHolder);

			// Load categories
			((RpcClient)((ManagerSetImpl)this.screen).network.markLoader.source).fetchItemList(callback, 0L, Long.MAX_VALUE, true);
		}

		// Set up callback
		loader.attachCallDone(new VoidCallback.MainThreadVoidCallback()
		{
			// Runs on the main thread once the loader succeeds; the add-event header is shown
			// again only when canSendFlagged allows it for the user manager.
			@Override
			public void dispatchSuccess()
			{
				// Hide progress indicator
				container.removeChild2(footer);

				// Show the add-event panel
				content.setVisibility(((ChatWindowRules.canSendFlagged(((ManagerSetImpl)set).network.userManager, false)) ? (VisibilityState.VISIBLE) : (VisibilityState.INVISIBLE_GONE)));

				// Remove categories that match seed stamps
				for(long l = 0; l < grantsHolder.value.list.size; )
				{
					// Forward scan that removes every category whose achievementId equals a seed
					// stamp. l advances only when nothing was removed, because a removal shifts
					// the next item into slot l. For [seed, seed, C] it removes at 0 twice, then
					// keeps C and stops at 1.
					boolean found = false;

					for(int i=0; i<BaseMapState.SEED_STAMPS.length; i++)
					{
						if(BaseMapState.SEED_STAMPS[i].equals(grantsHolder.value.get(l).achievementId))
						{ found = true; break; }
					}

					if(found)
					{
						grantsHolder.value.remove(l);
					}
					else
					{
						++l;
					}
				}

				// Remove invalid eventTypes
				for(int l = (int)(long)typesHolder.value.list.size - 1; l >= 0; --l)
				{
					// Runs from the last index down, so a removal never shifts an item still to be
					// checked; with 3 types it tests 2, 1, 0 and drops each disabled one.
					if(!((typesHolder.value.get(l)).enabled))
					{
						typesHolder.value.remove(l);
					}
				}

				// Save required values in state
				Stop[] templateArray = new Stop[(int)templatesHolder.value.list.size];
				templatesHolder.value.fillArray(templateArray);
				templates = templateArray;
				Room[] typeArray = new Room[(int)typesHolder.value.list.size];
				typesHolder.value.fillArray(typeArray);
				eventTypes = typeArray;
				AchievementProgress[] categoryArray = new AchievementProgress[(int)grantsHolder.value.list.size];
				grantsHolder.value.fillArray(categoryArray);
				// The presenter setters that follow must run before the buildView loop, because
				// buildView looks up each plan's template and event type in these arrays and would
				// otherwise find null.
				categories = categoryArray;

				// Update presenter's state
				((ScheduleScreen.ScheduleScreenBase)presenter.delegate).setTemplates(templates);
				((ScheduleScreen.ScheduleScreenBase)presenter.delegate).setEventTypes(eventTypes);
				((ScheduleScreen.ScheduleScreenBase)presenter.delegate).setCategories(categories);

				// Add delegate to layout
				WeightedLinearLayout container = ScheduleEditorScreen.this.container;
				FlingScroller scheduleView = ScheduleEditorScreen.this.scheduleView;

				// The containsChild check keeps a repeated success from attaching scheduleView
				// twice; rows are then built in the order the plans were fetched.
				if(!(container.containsChild(scheduleView)))
				{
					container.addLastChild(scheduleView, true);
				}

				// Load events
				for(long l = 0; l < eventsHolder.value.list.size; ++l)
				{
					((ScheduleScreen.ScheduleScreenBase)presenter.delegate).buildView(eventsHolder.value.get(l));
				}
			}

			// On a failed load the whole menu is hidden rather than left showing its loading
			// footer, and the error goes to a popup.
			@Override
			public void dispatchFailure(Exception error)
			{
				// Hide progress indicator
				screenView.hide();

				// Show error message
				ErrorDialogs.showErrorPopup(error, null);
			}
		});
	}

	@Override
	public void draw(Widget targetSlot, int x, int y)
	{
		final TextMenu menu = this.screenView;
		targetSlot.drawSelf(menu);
	}
}
