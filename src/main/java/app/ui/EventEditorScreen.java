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
import app.widget2.ContainerWidget;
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
		((EventEditorFactoryBase) this.c).setPageListener(new PageActionListener(this));
		// Populate the model.
		((EventEditorFactoryBase) this.c).init(manager_set, stops, rooms, objectives, plan_template);
	}

	@Override
	public PainterDelegate.DrawLookup resolveType() {
		return (EventEditorFactoryBase) this.c;
	}

	/**
	 * The view for this screen.
	 */
	public static final class EventEditorView extends EventEditorFactoryBase {
		public ManagerSet managers;
		public EventEditorFactoryBase.PageListener pageListener;
		public final ActionText editor;
		public final ChoiceMenu menu;

		public EventEditorView(final Resolvers.Cache cache) {
			super(cache);
			// Vertical layout with spacing 4 that holds the action text editor; the menu shows it
			// inside a scroller.
			final WeightedLinearLayout wl2 = Layouts.verticalBoxWithGap(4);
			this.editor = new ActionText((ActionText.Text) this.b(ActionText.Text.TYPE));
			this.editor.d = new ActionText.Listener() {
			};
			wl2.s0(this.editor, true);
			final StyleParser menuStyle = (StyleParser) this.a();
			this.menu = new ChoiceMenu(androidx.activity.result.a_2.j(menuStyle, menuStyle));
			this.menu.v = Translations.translate("EventEditor[i18n]: Event Editor");
			final StyleParser scrollStyle = (StyleParser) this.a();
			// Scrollable content area 470 by 600.
			this.menu.q0(Layouts.fixedWidthCell(470, 600,
					new FlingScroller(androidx.activity.result.a_2.f(scrollStyle, scrollStyle), wl2)));
			// Choice index 0 is Apply and index 1 is Delete; ButtonListener and every C0 call
			// depend on this order.
			this.menu.E0(new CharSequence[] { Translations.translate("Apply[i18n]: Apply"),
					Translations.translate("Delete[i18n]: Delete") });
			this.menu.t = new ButtonListener(this);
		}

		@Override
		public void init(final ManagerSet managers, final Stop[] stops, final Room[] rooms,
				final AchievementProgress[] achievements, final Plan plan) {
			this.managers = managers;
			final ActionText.Text text2 = (ActionText.Text) this.editor.c;
			text2.i(stops);
			text2.h(rooms);
			text2.g(achievements);
			text2.f(plan);
			// Apply starts disabled.
			final EnabledState disabled = EnabledState.DISABLED;
			// Apply stays disabled until something re-enables it.
			this.menu.C0(0, disabled);
			// Delete is disabled when plan.t is null.
			if (plan.t == null) {
				this.menu.C0(1, disabled);
			}
		}

		@Override
		public void c(final ContainerWidget container, final int width, final int height) {
			// Only the menu is added to the container; width and height are not used.
			container.w(this.menu);
		}

		@Override
		public void setPageListener(final PageActionListener listener) {
			this.pageListener = listener;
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
