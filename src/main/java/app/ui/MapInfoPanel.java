/*
 * Shows one stop's map details: a framed thumbnail, the name, the player and team count, an edit
 * button, and two rows with label, version, timing detail and max-turns text. MapInfoPanel gives
 * its view a PanelListener, so the view's edit button can reach the panel's listener. A click
 * opens a TemplateEditorPage for a stop. showStop fills every field or clears them all. The image
 * comes from the pack manager's cache or is fetched, and a generation counter drops replies that
 * arrive after a newer call. setManagers must run before showStop is given a non-null stop.
 */
package app.ui;

import app.components.Handler17;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.game3.GameRowLayout;
import app.image.RenderSurface;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.menu3.TextElement;
import app.model.Stop;
import app.movie.PictImage;
import app.plan.PoolService;
import app.contact3.PackUri;
import app.render4.Callback;
import app.ui4.ActionButton;
import app.ui.ToolbarSection.ToolbarPanel.ToolbarCallback;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;

public final class MapInfoPanel extends ViewDelegate {
	/**
	 * Read when the edit button is clicked. If set, it must be a ToolbarCallback, because onClick
	 * casts it to one.
	 */
	public MapInfoListener listener;
	public Stop stop;

	/**
	 * Sets up the map info panel.
	 */
	public MapInfoPanel(final MapInfoType type) {
		// The type is the view, and it is given a listener pointing back here before the
		// constructor returns.
		super(type);
		type.setViewListener(new PanelListener(this));
	}

	// Listener that receives events from MapInfoPanels.
	public interface MapInfoListener {
	}

	// Links the view back to its panel.
	static final class PanelListener implements MapInfoType.ViewListener {
		/**
		 * The panel whose listener the edit button looks up on each click.
		 */
		final MapInfoPanel panel;

		PanelListener(final MapInfoPanel panel) {
			this.panel = panel;
		}
	}

	// View used to display current map info.
	public static final class MapInfoView extends MapInfoType {
		// Loads extra data about maps.
		public ManagerSet managers;
		// Handles events from this view.
		public MapInfoType.ViewListener viewListener;
		// Contains the child widgets of the map information panel.
		public final WeightedLinearLayout layout = Layouts.verticalBoxWithGap(8);
		/**
		 * Component wrapper around map image.
		 */
		public final ComponentWrapper image = new ComponentWrapper();
		// Map display name.
		public final TextElement nameText;
		/**
		 * Shows the stop's info.v, plus the team count when info.w is set.
		 */
		public final TextElement countText;
		public final TextElement labelText;
		// Map version text.
		public final TextElement versionText;
		public final TextElement detailText;
		public final TextElement summaryText;
		/**
		 * Counts showStop calls. Each image fetch remembers the count at its call and applies its
		 * result only if no later call has happened.
		 */
		private int showGeneration;

		public MapInfoView(final Resolvers.Cache resolvers, final GameRowLayout map_type) {
			super(resolvers);
			final StyleParser frameStyle = this.resolveType();
			// Throws NullPointerException at once if no style was resolved.
			frameStyle.getClass();
			final Handler17 handler = new Handler17<>(frameStyle);
			// The image gets a 40 by 40 box and is then wrapped in the frame.
			final FixedSizeLayout imageBox = Layouts.sized(40, 40, this.image);
			final MapFrameComponent frame = new MapFrameComponent(handler, imageBox);
			final StyleParser nameStyle = this.resolveType();
			this.nameText = new TextElement(CommonUtils.createSecond(nameStyle, nameStyle), null);
			final StyleParser countStyle = this.resolveType();
			this.countText = new TextElement(CommonUtils.createSecond(countStyle, countStyle), null);
			final ActionButton.Mode style = ActionButton.Mode.EDIT;
			final ActionButton button = new ActionButton(
					(ActionButton.ButtonFactory) this.resolve(ActionButton.ButtonFactory.TYPE), style);
			button.listener = new ActionButton.Listener() {
				@Override
				public void onClick() {
					// The listener is looked up at click time, so a listener set after
					// construction is still used.
					final MapInfoPanel.MapInfoListener callback = ((PanelListener) MapInfoView.this.viewListener).panel.listener;
					if (callback != null) {
						final ToolbarCallback toolbarCallback = (ToolbarCallback) callback;
						final MapLoadListener mapLoadListener = new MapLoadListener(
								toolbarCallback);
						// The managers and stop come from the ToolbarCallback, not from this
						// view's own fields.
						final ManagerSet managerSet = toolbarCallback.owner.target;
						final Stop stop = toolbarCallback.panel.stop;
						final TemplateEditorPage templateEditorPage = new TemplateEditorPage(
								(PoolService) ((ManagerSetImpl) managerSet).network.poolManager, stop);
						// Send event.
						templateEditorPage.listener = mapLoadListener;
						// Display screen.
						Layouts.debugOverlay.show(templateEditorPage);
					}
				}
			};
			// The pattern string has seven characters, one per child. The children are frame,
			// name, map_type.zone3, spacer, the 110-wide count, spacer and button.
			this.layout.addLastChild(new Layouts.HorizontalSpannedBox(".-.....", new Widget[] {
					Layouts.alignLeft(frame),
					CommonUtils.resolveList(this.nameText, this.nameText), Layouts.alignLeft(new ComponentWrapper(map_type.zone3)),
					Layouts.spacerWidth(3), Layouts.sizedBox(110, 0, Layouts.alignLeft(this.countText)), Layouts.spacerWidth(5), button }),
					false);
			final StyleParser labelStyle = this.resolveType();
			this.labelText = new TextElement(CommonUtils.createSecond(labelStyle, labelStyle), null);
			final StyleParser versionStyle = this.resolveType();
			this.versionText = new TextElement(CommonUtils.createSecond(versionStyle, versionStyle), null);
			final StyleParser detailStyle = this.resolveType();
			this.detailText = new TextElement(CommonUtils.createSecond(detailStyle, detailStyle), null);
			final StyleParser summaryStyle = this.resolveType();
			this.summaryText = new TextElement(CommonUtils.createSecond(summaryStyle, summaryStyle), null);
			final Widget[] array = new Widget[3];
			Widget[] array2 = new Widget[3];
			// The 52-wide spacer puts the two detail rows after the frame column in the row above.
			array2[0] = Layouts.spacerWidth(52);
			array2[1] = CommonUtils.resolveSingle(this.labelText, this.labelText);
			// The width depends on the button's height. For example, a preferred height of 30
			// gives 30 + 115 = 145.
			array2[2] = Layouts.sizedBox(button.getPreferredHeight() + 115, 0, this.detailText);
			array[0] = new Layouts.HorizontalSpannedBox(".-.", array2);
			array2 = new Widget[3];
			array2[0] = Layouts.spacerWidth(52);
			array2[1] = CommonUtils.resolveSingle(this.versionText, this.versionText);
			array2[2] = Layouts.alignLeft(Layouts.sizedBox(button.getPreferredHeight() + 115, 0, this.summaryText));
			array[1] = new Layouts.HorizontalSpannedBox(".-.", array2);
			array[2] = Layouts.spacerHeight(8);
			// The top padding of -8 is the negative of the 8 gap given to the layout.
			this.layout.addLastChild(Layouts.withPaddingTop(-8, new Layouts.VerticalSpannedBox("...", array)), false);
		}

		@Override
		public void showStop(final Stop stop) {
			final TextElement summary = this.summaryText;
			final TextElement detail = this.detailText;
			final TextElement version = this.versionText;
			final TextElement label = this.labelText;
			final TextElement count = this.countText;
			final TextElement name = this.nameText;
			final ComponentWrapper picture = this.image;
			// The count goes up before the null check, so clearing the view also makes any pending
			// fetch out of date.
			final int generation = ++this.showGeneration;
			if (stop != null) {
				final PackUri uri = stop.info.scenario;
				final PictImage pictImage = ((ManagerSetImpl) this.managers).network.packManager.imageCache.get(uri);
				// On a cache hit the image is set at once and nothing is fetched.
				if (pictImage != null) {
					picture.setModel(pictImage);
				} else {
					((ManagerSetImpl) this.managers).network.packManager.fetchSheet(new Callback.MainThreadCallback() {
						@Override
						public void dispatchFailure(final Exception e) {
							// On failure only a log entry is written, and the picture keeps
							// whatever model it had.
							Log2.errorCause("Error loading map image.", e);
						}

						// This can arrive after a later showStop; an older stop's image is then
						// dropped.
						@Override
						public void dispatchSuccess(final Object o) {
							// For example, showStop(A) makes the count 1 and showStop(B) makes it
							// 2. A's late reply sees 1 != 2 and returns.
							if (generation != MapInfoPanel.MapInfoView.this.showGeneration) {
								return;
							}
							final RenderSurface imageData = (RenderSurface) o;
							MapInfoPanel.MapInfoView.this.image.setModel(imageData);
						}
					}, uri);
				}
				name.setText(Translations.translate(stop.title));
				final TextElement textElement = count;
				CharSequence j2;
				// For example, 4 players and 2 teams gives "4 (2 Teams)".
				if (stop.info.teamCount != null) {
					// A non-null teamCount is what adds the team part; otherwise only the player
					// count is shown.
					j2 = String.valueOf(stop.info.playerCount)
							+ " (" + stop.info.teamCount.longValue() + " Teams)";
				} else {
					j2 = String.valueOf(stop.info.playerCount);
				}
				textElement.setText(j2);
				label.setText(Translations.translate(stop.info.name));
				version.setText(
						"Version: " + stop.info.gameType.format());
				// detail gets describe(true) and summary gets describeMaxTurns(), both from the
				// same timing object.
				detail.setText(stop.info.timing.describe(true));
				summary.setText(stop.info.timing.describeMaxTurns());
			} else {
				// A null stop clears the picture and every text, and starts no fetch.
				picture.setModel(null);
				name.setText(null);
				count.setText(null);
				label.setText(null);
				version.setText(null);
				detail.setText(null);
				summary.setText(null);
			}
		}

		@Override
		public ContainerWidget getTarget() {
			// The vertical layout built in the constructor is the root widget of this view.
			return this.layout;
		}

		@Override
		public void setViewListener(final MapInfoType.ViewListener listener) {
			// Set by MapInfoPanel's constructor. onClick casts it to PanelListener.
			this.viewListener = listener;
		}

		@Override
		public void setManagers(final ManagerSet manager_set) {
			// Must be set before a stop is shown, because showStop reads the pack manager through
			// it.
			this.managers = manager_set;
		}
	}

	/**
	 * Resolver base whose type key is always MapInfoType.TYPE.
	 */
	public abstract static class MapInfoTypeBase implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return MapInfoType.TYPE;
		}
	}

	/**
	 * The MapInfoPanel lookup base class.
	 */
	public abstract static class MapInfoType extends ViewDelegate.ChildLookup {
		/**
		 * Creates a new MapInfoFactory each time a resolver is requested for this key.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public Resolvers.Resolver createResolver() {
				return new MapInfoFactory();
			}
		};

		public MapInfoType(final Resolvers.Cache c) {
			super(c);
		}

		/**
		 * Sets the view's listener.
		 */
		public abstract void setViewListener(ViewListener listener);

		/**
		 * Sets the managers.
		 */
		public abstract void setManagers(ManagerSet managers);

		/**
		 * Shows the given stop.
		 */
		public abstract void showStop(Stop stop);

		/**
		 * Marker type; PanelListener is the implementation the edit button casts to.
		 */
		public interface ViewListener {
		}
	}
}
