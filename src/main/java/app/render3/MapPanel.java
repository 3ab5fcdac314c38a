/*
 * A scrolling map view that hosts a zoomable overlay layer built around a BattleInputHandler and
 * shares that handler's board state as mapState. The constructor wires the zoom pane, the padding
 * around it and a scroll listener that reports the visible share of the board to the
 * ViewportListener. Tile coordinates are turned into padded, zoomed pixel positions by
 * tileToScreenX and tileToScreenY. An animated scroll only stores its start and target in
 * scrollToTile; each updateHover frame then eases the view toward the target over a quarter
 * second. beginAnimation loads a move's source, target and path into mapState before an animated
 * scroll.
 */
package app.render3;

import app.ai.action.FleetMoveEffect;
import app.ai.action.ForwardOp;
import app.city.TroopGroup;
import app.codec.Effect;
import app.daemon.ManagerSetImpl;
import app.config.Tile;
import app.factory.SceneHost;
import app.game2.TutorialScenarios;
import app.game4.GameView;
import app.layout2.ZoomPane;
import app.components.Handler0;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.overlay.Entry;
import app.overlay.Overlays;
import app.runtime.AppRegistry;
import app.scroll.OverlayScroller;
import app.ui6.Layouts;
import app.view.ViewFilter;
import graphics.FrameEvent;
import game.action.MoveOrder;
import grid.Coordinate;
import protocol.Rule;
import session.Workbench;
import ui.layout.Direction;
import unit.Unit;
import app.math.MathUtil;
import app.widget2.ContainerWidget;

public class MapPanel extends OverlayScroller {
   /**
    * Board state owned by the BattleInputHandler made in the constructor; selection, markers and
    * move animation all read and write it.
    */
   public final MapRenderer2 mapState;
   public final ZoomPane renderer;
   public final ViewFilter context;
   /**
    * Starts true, so the first updateHover after construction does no animation work.
    */
   public boolean skipNextUpdate;
   public boolean animating = false;
   public int animStartX;
   public int animStartY;
   /**
    * Target in tile coordinates, not pixels, so each frame converts it again at the current zoom.
    */
   public int targetTileX;
   public int targetTileY;
   /**
    * -1.0 means the animation is armed but its first frame has not yet recorded a start time.
    */
   public double animStartTime;
   public static final float DEFAULT_ZOOM;

   /**
    * boardListener is used both by the input handler and for zoom and scroll reports, and it gets
    * an initial onZoomChanged with the pane's starting zoom range.
    */
   public MapPanel(ViewFilter context, MapPanel.ViewportListener boardListener) {
      BattleInputHandler battleInputHandler = new BattleInputHandler(context, boardListener);
      this.mapState = battleInputHandler.board;
      ContainerWidget mapOverlayLayer = Overlays.buildLayer(
         TutorialScenarios.marker0, battleInputHandler, true, Direction.NORTH, 0, 0, new Overlays.BaseListener() {
            @Override
            public final void onShow(Entry.Style action) {
               Entry.Margin position = (Entry.Margin)action;
               // The shown entry's margin top and left are converted to a tile column and row, and
               // the view scrolls there with animation.
               MapPanel.this.scrollToTile(
                  MapPanel.this.mapState.toTileColumn(position.top), MapPanel.this.mapState.toTileRow(position.top, position.left), true
               );
            }
         }
      );
      this.renderer = new ZoomPane(new Handler0((StyleParser) UiProvider.Holder.instance), mapOverlayLayer, DEFAULT_ZOOM, 0.25F);
      this.renderer.listener = new ZoomBinding(this, boardListener);
      // The first two paddings are 350 on a non-wrapping board and 0 on a wrapping one; the last
      // two are always 200. tileToScreenX and tileToScreenY add the same offsets so their results
      // line up with the padded child.
      this.setChild(Layouts.withPadding4(context.getWorld().board.wrapping ? 0 : 350, !context.getWorld().board.wrapping ? 350 : 0, 200, 200, this.renderer));
      boardListener.onZoomChanged(this.renderer.zoom, this.renderer.minZoom, this.renderer.maxZoom);
      this.context = context;
      // A wrapping board cannot be scrolled horizontally.
      this.horizontalScroll = !this.context.getWorld().board.wrapping;
      this.verticalScroll = true;
      this.inertia = true;
      this.smoothScroll = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.smoothScroll;
      this.scrollListener = new OverlayScroller.ScrollListener() {
         @Override
         public final void onScroll(int x, int y, int width, int height) {
            // The part of the board in view, as shares of its width and height, for the minimap's rectangle.
            float left = Math.max(0f, (float)(-x - renderer.getX()) / renderer.getWidth());
            float top = Math.max(0f, (float)(-y - renderer.getY()) / renderer.getHeight());
            // Each share is clamped to 0..1. Example: x = -500, renderer at 0 and 4000 wide, view
            // 1000 wide, gives left 0.125 and a width share of (1000 + 500) / 4000 - 0.125 = 0.25.
            boardListener.onZoomStep(left, top, Math.min(1f, (float)(width - x - renderer.getX()) / renderer.getWidth()) - left,
               Math.min(1f, (float)(height - y - renderer.getY()) / renderer.getHeight()) - top);
         }
      };
      this.skipNextUpdate = true;
   }

   /**
    * Appends the tile to markedTiles and, when the focus unit has an arm, fills the marker at the
    * same index with combat estimates. The markers list is grown first so that index always
    * exists.
    */
   public final void updateSelection(Coordinate tileUnderCursor) {
      this.mapState.markedTiles.add(tileUnderCursor);
      if (this.mapState.focusUnit != null) {
         Unit selectedUnit = this.mapState.focusUnit;
         if (selectedUnit.hasArm) {
            while (this.mapState.markers.size < this.mapState.markedTiles.size) {
               this.mapState.markers.add(new MapRenderer2.MarkerInfo());
            }

            ViewFilter setup = this.mapState.game;
            Tile clickedTile = setup.getWorld().board.tileAt(tileUnderCursor.x, tileUnderCursor.y);
            TroopGroup attackerArm = selectedUnit.arm;
            MapRenderer2.MarkerInfo markerInfo = (MapRenderer2.MarkerInfo)this.mapState.markers.get(this.mapState.markedTiles.size - 1);
            if (attackerArm.hasValidTarget(clickedTile)) {
               Unit targetUnit = attackerArm.findBestTarget(clickedTile);
               int distance = selectedUnit.posComp.getPosition().distanceTo(targetUnit.posComp.getPosition());
               // Distance is capped at the blueprint tier. A target 5 tiles away with tier 3 is
               // computed at distance 3.
               int usedDistance = distance > selectedUnit.armBlueprint.tier ? selectedUnit.armBlueprint.tier : distance;
               int atkDmg = selectedUnit.arm
                  .computeShare(setup.getWorld(), true, targetUnit, clickedTile, usedDistance);
               int defDmg = targetUnit.arm
                  .computeShare(setup.getWorld(), false, selectedUnit, clickedTile, usedDistance);
               markerInfo.hidden = true;
               // A badge is set when one side's computed share reaches the other arm's total size.
               markerInfo.leftBadge = atkDmg >= selectedUnit.arm.totalSize();
               markerInfo.rightBadge = defDmg >= targetUnit.arm.totalSize();
               // Shares are shown in tens, rounded half up. Example: 47 gives (47 + 5) / 10 = 5
               // and 44 gives 4.
               markerInfo.title = String.valueOf((atkDmg + 5) / 10);
               markerInfo.subtitle = String.valueOf((defDmg + 5) / 10);
            } else {
               markerInfo.hidden = false;
            }
         }
      }
   }

   /**
    * Clears the selection, then loads the move into mapState. A FleetMoveEffect is set up as not
    * yet drawn and hovered, while a ForwardOp wrapping a MoveOrder is set up as drawn and also
    * takes its costs and hasTarget flag. Any other action, including a ForwardOp whose delegate is
    * not a MoveOrder, leaves scrollTarget null and is logged as an error.
    */
   public final void beginAnimation(Effect action) {
      this.mapState.resetSelection();
      ViewFilter game = this.mapState.game;
      Coordinate scrollTarget = null;
      if (action instanceof FleetMoveEffect) {
         FleetMoveEffect move = (FleetMoveEffect)action;
         this.mapState.selectedUnit = game.getWorld().getPieceById(move.sourceRef);
         this.mapState.selectedTile = this.mapState.selectedUnit.posComp.getCoordinate();
         this.mapState.targetUnit = move.resolveDestination(game.getWorld());
         this.mapState.targetTile = this.mapState.targetUnit != null ? this.mapState.targetUnit.posComp.getCoordinate() : null;
         this.mapState.pathTiles = move.movementSteps;
         this.mapState.pathDrawn = false;
         this.mapState.hovered = true;
         this.mapState.flagged = false;
         this.mapState.animating = false;
         this.mapState.moving = true;
         this.mapState.inCombat = false;
         this.mapState.selectionActive = false;
         this.mapState.hasCursor = false;
         // The current time in seconds is stored as the animation's time reference.
         this.mapState.timeScale = AppRegistry.defaultInstance.getTimeSeconds();
         // Scroll target precedence: the target unit's tile, then the last path step, then the
         // moving unit's own tile.
         scrollTarget = this.mapState.targetUnit != null
            ? this.mapState.targetUnit.posComp.getCoordinate()
            : (
               this.mapState.pathTiles.length > 0
                  ? this.mapState.pathTiles[this.mapState.pathTiles.length - 1]
                  : this.mapState.selectedUnit.posComp.getCoordinate()
            );
      } else if (action instanceof ForwardOp) {
         Rule delegate = ((ForwardOp)action).resolveDelegate(game.getWorld());
         if (delegate instanceof MoveOrder) {
            MoveOrder fleetMove = (MoveOrder)delegate;
            this.mapState.selectedUnit = game.getWorld().getPieceById(fleetMove.origin);
            this.mapState.selectedTile = this.mapState.selectedUnit.posComp.getCoordinate();
            this.mapState.targetUnit = fleetMove.findTarget(game.getWorld());
            this.mapState.targetTile = this.mapState.targetUnit != null ? this.mapState.targetUnit.posComp.getCoordinate() : null;
            this.mapState.pathTiles = fleetMove.path;
            this.mapState.startX = fleetMove.startCost;
            this.mapState.startY = fleetMove.endCost;
            this.mapState.pathDrawn = true;
            this.mapState.hovered = false;
            this.mapState.flagged = false;
            this.mapState.animating = false;
            this.mapState.moving = true;
            this.mapState.inCombat = false;
            this.mapState.hasTarget = fleetMove.hasTarget;
            this.mapState.selectionActive = false;
            this.mapState.hasCursor = false;
            this.mapState.timeScale = AppRegistry.defaultInstance.getTimeSeconds();
            scrollTarget = this.mapState.targetUnit != null
               ? this.mapState.targetUnit.posComp.getCoordinate()
               : (
                  this.mapState.pathTiles.length > 0
                     ? this.mapState.pathTiles[this.mapState.pathTiles.length - 1]
                     : this.mapState.selectedUnit.posComp.getCoordinate()
               );
         }
      }

      if (scrollTarget != null) {
         // Only ForwardOp moves scroll the view; for a FleetMoveEffect the target only decides
         // whether the error is logged.
         if (action instanceof ForwardOp) {
            this.scrollToTile(scrollTarget.x, scrollTarget.y, true);
         }
      } else {
         Log2.error("Action cannot be animated: " + action);
      }
   }

   /**
    * Columns are 96 px wide with a 64 px inset, plus one extra column on a non-wrapping board.
    * Example at zoom 0.875, column 2, not wrapping: (192 + 96 + 64) * 0.875 = 308, plus 350 gives
    * 658.
    */
   public final int tileToScreenX(int x) {
      boolean wrapped = this.context.getWorld().board.wrapping;
      int screenAbsX = x * 96 + 96 - (wrapped ? 96 : 0) + 64;
      int borderOffset = wrapped ? 0 : 350;
      return MathUtil.round((float)screenAbsX * this.renderer.zoom) + borderOffset;
   }

   public final int tileToScreenY(int x, int y) {
      // Odd columns sit 32 px lower than even ones. Example at zoom 0.875: column 3, row 1 gives
      // 160 * 0.875 + 200 = 340, while column 2, row 1 gives 128 * 0.875 + 200 = 312.
      int relativeYBest = y * 64 + 32 + ((x & 1) == 0 ? 32 : 64);
      int borderOffset = 200;
      return MathUtil.round((float)relativeYBest * this.renderer.zoom) + borderOffset;
   }

   public final void scrollToTile(int x, int y, boolean animate) {
      if (animate) {
         // The start point is the child coordinate at the viewport centre. The scroll itself
         // happens frame by frame in updateHover, and autoFollow is turned off for it.
         this.autoFollow = false;
         this.animStartX = -this.child.getX() + this.width / 2;
         this.animStartY = -this.child.getY() + this.height / 2;
         this.animating = true;
         this.targetTileX = x;
         this.targetTileY = y;
         this.animStartTime = -1.0;
      } else {
         super.scrollTo(this.tileToScreenX(x), this.tileToScreenY(x, y));
      }
   }

   /**
    * With no unit the view goes to the board's middle tile; a unit without a stance leaves the
    * view unchanged.
    */
   public final void centerOnUnit(app.model3.Unit unit, boolean animate) {
      if (unit != null) {
         if (unit.stance != null) {
            this.scrollToTile(unit.stance.position.x, unit.stance.position.y, animate);
         }
      } else {
         Tile centerTile = this.context.getWorld().board.tileAt(this.context.getWorld().board.width / 2, this.context.getWorld().board.height / 2);
         this.scrollToTile(centerTile.position.x, centerTile.position.y, animate);
      }
   }

   @Override
   public final void updateHover(FrameEvent delta) {
      super.updateHover(delta);
      if (this.skipNextUpdate) {
         this.skipNextUpdate = false;
      } else if (this.animating) {
         if (this.animStartTime == -1.0) {
            this.animStartTime = delta.getTime();
         } else {
            // The target is recomputed every frame, so a zoom change during the scroll still lands
            // on the right tile.
            int targetPosX = this.tileToScreenX(this.targetTileX);
            int targetPosY = this.tileToScreenY(this.targetTileX, this.targetTileY);
            // the scroll animation lasts a quarter of a second
            float elapsed = (float)(delta.getTime() - this.animStartTime);
            // Past the duration the time is clamped, so the last frame lands exactly on the target
            // and ends the animation.
            if (elapsed > 0.25F) {
               this.animating = false;
               elapsed = 0.25F;
            }

            float progress = MathUtil.smoothStep(elapsed / 0.25F);
            // Linear blend of start and target weighted by the eased progress.
            int newX = MathUtil.round((float)this.animStartX * (1.0F - progress) + (float)targetPosX * progress);
            int newY = MathUtil.round((1.0F - progress) * (float)this.animStartY + progress * (float)targetPosY);
            super.scrollTo(newX, newY);
         }
      }
   }

   static {
      // Starting zoom for the pane: 0.8125 on mobile, 0.875 elsewhere.
      DEFAULT_ZOOM = AppRegistry.defaultInstance.isMobile() ? 0.8125F : 0.875F;
   }

   public interface ViewportListener extends BattleInputHandler.BoardListener {
      /**
       * This file passes the visible left and top shares and the visible width and height shares,
       * in that order.
       */
      void onZoomStep(float step, float newZoom, float oldZoom, float zoom);

      /**
       * Called from the MapPanel constructor with the pane's zoom, minimum and maximum.
       */
      void onZoomChanged(float zoom, float minZoom, float maxZoom);
   }

   /** Passes each zoom change of a panel's ZoomPane, with that pane's bounds, to its viewport listener. */
   public static final class ZoomBinding implements ZoomPane.ZoomListener {
      /**
       * Panel whose zoom pane this binding is installed on.
       */
      public final MapPanel frameLayer;
      public final MapPanel.ViewportListener callback;

      /**
       * The constructor stores both references and does nothing else.
       */
      public ZoomBinding(MapPanel frameLayer, MapPanel.ViewportListener callback) {
         this.frameLayer = frameLayer;
         this.callback = callback;
      }
   }
}
