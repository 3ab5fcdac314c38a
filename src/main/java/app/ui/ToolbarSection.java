/*
 * Builds a vertical list of map-info blocks, one for each stop passed to render. ToolbarSection
 * wraps a ToolbarPanelBase. ToolbarPanelBase.TYPE creates a DefaultToolbarPanelFactory, which
 * builds a ToolbarPanel on the shared cache. Callers set the manager target, call render once per
 * stop to append a block, and call reset to clear the list.
 */
package app.ui;

import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.model.Stop;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class ToolbarSection extends ViewDelegate {

	public ToolbarSection(ToolbarPanelBase base) {
		super(base);
	}

	public static final class ToolbarPanel extends ToolbarPanelBase {

		/**
		 * Handed to each new MapInfoType in render; it stays null until setTarget is called.
		 */
		public ManagerSet target;
		public final WeightedLinearLayout container;

		public ToolbarPanel(Cache cache) {
			super(cache);
			// Blocks are spaced 32 apart; inside each block from render the gap is 2.
			this.container = Layouts.verticalBoxWithGap(32);
		}

		@Override
		public final ContainerWidget getTarget() {
			return this.container;
		}

		@Override
		public final void reset() {
			// Clears every rendered block but leaves target set, so later renders use the same
			// managers.
			this.container.removeAllChildren();
		}

		@Override
		public final void setTarget(ManagerSet target) {
			this.target = target;
		}

		@Override
		public final void render(Stop stop) {
			// Each call appends one block: the info panel for the stop, then a horizontal ToolBar
			// separator.
			WeightedLinearLayout box = Layouts.verticalBoxWithGap(2);
			MapInfoPanel.MapInfoType type = (MapInfoPanel.MapInfoType) this.resolve(MapInfoPanel.MapInfoType.TYPE);
			MapInfoPanel infoPanel = new MapInfoPanel(type);
			// The callback gets this panel, the info panel and the enclosing block, so it can
			// reach the block it belongs to.
			infoPanel.listener = new ToolbarCallback(this, infoPanel, box);
			// Whatever target holds at this moment is passed on, so setTarget should come before
			// render.
			type.setManagers(this.target);
			infoPanel.stop = stop;
			type.showStop(stop);
			box.addLastChild(infoPanel, false);
			StyleParser style = this.resolveType();
			box.addLastChild(new ToolBar(ConstantNames.newQueue(style, style), Orientation.HORIZONTAL), false);
			this.container.addLastChild(box, false);
		}

		/**
		 * Holds the owning ToolbarPanel, one MapInfoPanel and that panel's enclosing block from
		 * render, stored as buttons.
		 */
		public static final class ToolbarCallback implements MapInfoPanel.MapInfoListener {

			public final ToolbarPanel owner;
			public final MapInfoPanel panel;
			public final WeightedLinearLayout buttons;

			public ToolbarCallback(ToolbarPanel owner, MapInfoPanel panel, WeightedLinearLayout buttons) {
				this.owner = owner;
				this.panel = panel;
				this.buttons = buttons;
			}
		}
	}

	/**
	 * Any resolver extending this reports ToolbarPanelBase.TYPE from getType.
	 */
	public static abstract class ToolbarPanelFactory implements Resolver {

		@Override
		public final TypeKey getType() {
			return ToolbarPanelBase.TYPE;
		}
	}

	public static abstract class ToolbarPanelBase extends ViewDelegate.ChildLookup {

		public static final TypeKey TYPE;

		static {
			// Resolving this key creates a DefaultToolbarPanelFactory, whose resolve2 ignores its
			// argument and builds a ToolbarPanel on Resolvers.sharedCache.
			TYPE = new TypeKey() {

				@Override
				public final Resolver createResolver() {
					return new DefaultToolbarPanelFactory();
				}
			};
		}

		public ToolbarPanelBase(Cache cache) {
			super(cache);
		}

		public abstract void render(Stop stop);

		public abstract void reset();

		public abstract void setTarget(ManagerSet target);
	}
}
