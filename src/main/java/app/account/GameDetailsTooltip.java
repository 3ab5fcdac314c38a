/*
 * Builds a small game-details control: a wall card icon with a dropdown toggle stacked over it,
 * wrapped in a hold-to-show tooltip with a translated hint. The Content presenter keeps the
 * current GameController. setGame points the icon's currentWall at the matching session entry.
 * Closing the toggle binds a row view from Resolvers.sharedCache to that same game and draws it
 * centred on the debug overlay. Presenter is the abstract contract the resolver cache hands out
 * through its FACTORY key, and TooltipTypeProvider ties resolvers to that key.
 */
package app.account;

import app.advice.LabelWidget;
import app.advice.TooltipView;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.game3.BaseRowView;
import app.game4.GameController;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.wall.WallCard;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import game.room.MatchLoader;
import game.room.WorldSession;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.resource.Resources;
import layout.ContextHolder;
import markup.Translations;
import tween.EmptyTween;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import volume.VolumeControl;

public final class GameDetailsTooltip extends ViewDelegate {

	public GameDetailsTooltip(Presenter presenter) {
		super(presenter);
	}

	/**
	 * Concrete presenter. tooltip is the widget returned as its target, game is the controller
	 * shared between setGame and the toggle listener, and icon shows the wall entry chosen for
	 * that game.
	 */
	public static final class Content extends Presenter {
		public final HoldControl tooltip;
		public GameController game;
		public final WallCard icon;

		public Content(Cache cache, ContextHolder holder) {
			super(cache);

			Resources source = holder.source;
			Insets insets = Insets.of(
				0,
				0,
				0,
				0
			);
			Bounds2 bounds2 = Bounds2.of(
				50,
				54
			);
			Gap gap = Gap.of(
				0
			);
			EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
			VolumeControl control = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
			TextLayout layout = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
			TextLayout layout1 = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
			Alignment alignment = Alignment.TEXT_C_VIEW_L;
			Offset offset = Offset.of(
				0,
				0
			);
			// Six padded placements follow, built from source in pairs at x 0, 46 and 92, each 46
			// by 50, all with the same 4, 0, 2, 2 padding. The third pair uses offset (0, 1) where
			// the first two pairs use (0, 0).
			Placement placement = new Placement(
				0,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper = new PaddingWrapper(
				placement,
				4,
				0,
				2,
				2
			);
			Offset offset1 = Offset.of(
				0,
				0
			);
			Placement placement1 = new Placement(
				0,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper1 = new PaddingWrapper(
				placement1,
				4,
				0,
				2,
				2
			);
			Offset offset2 = Offset.of(
				0,
				0
			);
			Placement placement2 = new Placement(
				46,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper2 = new PaddingWrapper(
				placement2,
				4,
				0,
				2,
				2
			);
			Offset offset3 = Offset.of(
				0,
				0
			);
			Placement placement3 = new Placement(
				46,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper3 = new PaddingWrapper(
				placement3,
				4,
				0,
				2,
				2
			);
			Offset offset4 = Offset.of(
				0,
				1
			);
			Placement placement4 = new Placement(
				92,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper4 = new PaddingWrapper(
				placement4,
				4,
				0,
				2,
				2
			);
			Offset offset5 = Offset.of(
				0,
				1
			);
			Placement placement5 = new Placement(
				92,
				0,
				46,
				50,
				source
			);
			PaddingWrapper wrapper5 = new PaddingWrapper(
				placement5,
				4,
				0,
				2,
				2
			);
			Offset offset6 = Offset.of(
				0,
				0
			);
			// The last slot gets NullElement instead of a padded placement, and a different
			// integer than the six slots before it.
			NullElement nullElement = NullElement.INSTANCE;
			// After the shared layout values, Style receives seven positional triples of an
			// integer, an offset and an element. Swapping two triples changes which element goes
			// with which offset.
			LabelWidget.Style style = new LabelWidget.Style(
				insets, 
				bounds2, 
				gap, 
				control, 
				layout, 
				layout1, 
				alignment, 
				-2565928, 
				offset, 
				wrapper,
				-2565928, 
				offset1, 
				wrapper1, 
				-2565928, 
				offset2, 
				wrapper2, 
				-2565928, 
				offset3, 
				wrapper3, 
				-2565928, 
				offset4, 
				wrapper4, 
				-2565928, 
				offset5, 
				wrapper5, 
				-10461088, 
				offset6, 
				nullElement
			);
			LabelWidget label = new LabelWidget<>(
				style
			);
			// The label becomes the dropdown's face, and both remaining arguments are passed as
			// null.
			Dropdown toggle =
				new Dropdown(
					label,
					null,
					null
				);
			// onDeactivate reads the field game at call time, so it follows the latest setGame. It
			// expects that game and its context to be non-null.
			toggle.listener = new Dropdown.ToggleAdapter() {
				@Override
				public final void onDeactivate() {
					GameController game = Content.this.game;
					MatchLoader loader = game.getContext().loader;
					WorldSession context = game.getContext();
					// The row view comes from Resolvers.sharedCache rather than being built here,
					// and it is bound to the current game, loader and context before drawing.
					BaseRowView view = (BaseRowView) Resolvers.sharedCache.get(BaseRowView.FACTORY);
					view.bindView(game, loader, context);
					FocusContainer details = Layouts.debugOverlay;
					// Draws at the overlay's centre; for example, a 640 by 480 overlay gives (320,
					// 240).
					view.draw(details, details.width / 2, details.height / 2);
				}
			};
			WallCard.CardSpec iconPresenter;
			// The card spec is resolved from this presenter's cache and kept in iconPresenter so
			// it can be aligned after the card is built.
			icon = new WallCard<>(
				iconPresenter = (WallCard.CardSpec) resolve(WallCard.CardSpec.TYPE)
			);
			HorizontalAlignment horizontal = HorizontalAlignment.LEFT;
			// Pins the icon content to the top-left corner.
			iconPresenter.alignLeft();
			VerticalAlignment vertical = VerticalAlignment.TOP;
			iconPresenter.alignTop();
			StyleParser parser = resolveType();
			TooltipView tooltipView = parser.createTooltipView();
			// Stacks the icon and the top-left aligned toggle in one group, in that child order.
			StackGroup group = Layouts.boxOfChildren(icon, Layouts.alignLeftTop(toggle));
			// The hold control pairs the parser's tooltip view with the group and the translated
			// hint text.
			this.tooltip = new HoldControl(tooltipView, group, Translations.translate("TooltipShowsGameDetailsETC[i18n]: Shows game details."));
		}

		/**
		 * The hold control, not the inner stack, is the widget laid out for this presenter.
		 */
		@Override
		public final ContainerWidget getTarget() {
			return tooltip;
		}

		@Override
		public final void setGame(final GameController g) {
			// Only a change of controller touches the icon, so passing the same instance again
			// does nothing. A null controller clears the wall.
			if (g != game) {
				game = g;
				WallCard entity = icon;
				// A null controller, or one without a context, leaves the icon without a wall.
				if (g == null || g.getContext() == null) {
					entity.currentWall = null;
				} else {
					// This local named game is the MatchLoader and shadows the field.
					MatchLoader game = g.getContext().loader;
					// Multi-game formats look up the loader's world key in the session's
					// playEntries. Other formats use gameEntries, keyed by the context's own
					// worldInfo key.
					if (game.worldInfo.format.getStatus().isMultiGame()) {
						entity.currentWall = game.session.playEntries.getEntry(game.worldInfo.key);
					} else {
						WorldSession worldInfo = g.getContext();
						entity.currentWall = worldInfo.loader.session.gameEntries.getEntry(worldInfo.worldInfo.key);
					}
				}
			}
		}
	}

	/**
	 * Resolvers that extend this report Presenter.FACTORY as their type, so they answer for the
	 * tooltip presenter key.
	 */
	public static abstract class TooltipTypeProvider implements Resolver {
		@Override
		public final Lookup.TypeKey getType() {
			return Presenter.FACTORY;
		}
	}
	
	public static abstract class Presenter extends ViewDelegate.ChildLookup {
		
		/**
		 * Lookup key for tooltip presenters. Its createResolver returns a new ScreenProvider on
		 * each call.
		 */
		public static final Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new ScreenProvider();
			}
		};
		
		public Presenter(Cache cache) {
			super(cache);
		}
		
		/**
		 * Content keeps the given controller and updates its icon from it.
		 */
		public abstract void setGame(GameController game);
		
	}
}
