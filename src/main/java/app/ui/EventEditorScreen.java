package app.ui;

import achievements.AchievementProgress;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.model.Plan;
import app.model.Stop;
import app.profile.Room;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import ui.menu.ChoiceMenu;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

/**
 * Allows the editing of an event plan.
 */
public final class EventEditorScreen extends PainterDelegate {
	public EventEditorListener listener;

	/**
	 * Creates an event plan editor screen.
	 * 
	 * @param manager_set
	 *            The managers.
	 * @param stops
	 *            The stops.
	 * @param rooms
	 *            The rooms.
	 * @param objectives
	 *            The achievements.
	 * @param plan_template
	 *            The plan being edited.
	 */
	public EventEditorScreen(final ManagerSet manager_set, final Stop[] stops, final Room[] rooms,
			final AchievementProgress[] objectives, final Plan plan_template) {
		// The model is fetched from the shared cache by type, so this.c is the
		// EventEditorFactoryBase that the casts below assume.
		super((EventEditorFactoryBase) Resolvers.sharedCache.get(EventEditorFactoryBase.TYPE));
		// Set up the model.
		((EventEditorFactoryBase) this.delegate).setPageListener(new PageActionListener(this));
		// Populate the model.
		((EventEditorFactoryBase) this.delegate).init(manager_set, stops, rooms, objectives, plan_template);
	}

	@Override
	public PainterDelegate.DrawLookup resolveType() {
		return (EventEditorFactoryBase) this.delegate;
	}

	/**
	 * The view for this screen.
	 */
	public static final class EventEditorView extends EventEditorFactoryBase {
		public ManagerSet managers;
		public EventEditorFactoryBase.PageListener pageListener;
		public final EventSettingsScreen editor;
		public final ChoiceMenu menu;

		public EventEditorView(final Resolvers.Cache cache) {
			super(cache);
			// Vertical layout with spacing 4 that holds the action text editor; the menu shows it
			// inside a scroller.
			final WeightedLinearLayout wl2 = Layouts.verticalBoxWithGap(4);
			this.editor = new EventSettingsScreen((EventSettingsScreen.ScreenModel) this.resolve(EventSettingsScreen.ScreenModel.TYPE));
			this.editor.screenState = new SettingsListener(this);
			wl2.addLastChild(this.editor, true);
			final StyleParser menuStyle = this.resolveType();
			this.menu = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle, menuStyle));
			this.menu.title = Translations.translate("EventEditor[i18n]: Event Editor");
			final StyleParser scrollStyle = this.resolveType();
			// Scrollable content area 470 by 600.
			this.menu.setContentView(Layouts.sized(470, 600,
					new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), wl2)));
			// Choice index 0 is Apply and index 1 is Delete; ButtonListener and every setItemState call
			// depend on this order.
			this.menu.setItems(new CharSequence[] { Translations.translate("Apply[i18n]: Apply"),
					Translations.translate("Delete[i18n]: Delete") });
			this.menu.listener = new ButtonListener(this);
		}

		@Override
		public void init(final ManagerSet managers, final Stop[] stops, final Room[] rooms,
				final AchievementProgress[] achievements, final Plan plan) {
			this.managers = managers;
			final EventSettingsScreen.ScreenModel text2 = (EventSettingsScreen.ScreenModel) this.editor.delegate;
			text2.setStages(stops);
			text2.setVariants(rooms);
			text2.setCategories(achievements);
			text2.bindEvent(plan);
			// Apply starts disabled.
			final EnabledState disabled = EnabledState.DISABLED;
			// Apply stays disabled until something re-enables it.
			this.menu.setItemState(0, disabled);
			// Delete is disabled when plan.form is null.
			if (plan.form == null) {
				this.menu.setItemState(1, disabled);
			} else {
				this.menu.setItemState(1, EnabledState.ENABLED);
			}
		}

		@Override
		public void draw(final Widget container, final int width, final int height) {
			// Only the menu is added to the container; width and height are not used.
			container.drawSelf(this.menu);
		}

		@Override
		public void setPageListener(final PageActionListener listener) {
			this.pageListener = listener;
		}

		/**
		 * The editor form's state holder; it leads form changes back to this view.
		 */
		public static final class SettingsListener implements EventSettingsScreen.StateHolder {
			public final EventEditorView owner;

			public SettingsListener(final EventEditorView owner) {
				this.owner = owner;
			}
		}
	}

	public abstract static class EventEditorModel implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return EventEditorFactoryBase.TYPE;
		}
	}

	public abstract static class EventEditorFactoryBase extends PainterDelegate.DrawLookup {
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public Resolvers.Resolver createResolver() {
				// Every resolve creates a new EventEditorFactory.
				return new EventEditorFactory();
			}
		};

		public EventEditorFactoryBase(final Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void setPageListener(PageActionListener listener);

		public abstract void init(ManagerSet managers, Stop[] stops, Room[] rooms,
				AchievementProgress[] achievements, Plan plan);

		public interface PageListener {
		}
	}

	public interface EventEditorListener {
		/**
		 * Called after the plan has been deleted.
		 */
		void onDeleted();

		/**
		 * Called after the edits have been applied.
		 * 
		 * @param plan
		 *            The edited plan.
		 */
		void onApplied(Plan plan);
	}
}
