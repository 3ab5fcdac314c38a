/*
 * Builds the nation view: an overview map scaled to the board's aspect ratio, with a row of four
 * buttons beneath it. Each refresh2 call updates the turn texts, a low-time warning sound and the
 * map. onInit creates nationMap; until it has run, refresh2 skips the map. Turn texts are
 * rewritten only when the turn state changes, and the sound depends on lastTick, which holds the
 * largest time seen since the last warning.
 */
package app.base3;

import ai.AiHost;
import app.battle.BattleScreen;
import clock.TurnState;
import app.daemon.ManagerSetImpl;
import app.decor.Placement;
import app.factory.SceneHost;
import app.format.Rational;
import app.game2.TutorialScenarios;
import app.game4.LegacyGame;
import app.layout2.AbsoluteGroup;
import app.render3.Frames;
import app.render3.MapPanel;
import app.render3.OverlayLayer;
import game.ui.BasePanel;
import game.ui.CycleModeAction;
import game.ui.ColumnPanel;
import game.ui.ResetZoomAction;
import game.ui.StepState;
import game.ui.ZoomInAction;
import game.ui.ZoomOutAction;

public final class NationPanel extends BasePanel {
  public interface Host extends BasePanel.Callback {
  }

  public NationPanel (BattleScreen.NationHost host) {
    super(host, ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart.displayOverviewMap, TutorialScenarios.marker52, MapPanel.DEFAULT_ZOOM);
    this.host = host;
  }

  @Override
  public void onInit () {
    OverlayLayer overlayLayer = nationMap = overlay = new OverlayLayer(getGame(), new MapListener(this));
    overlayLayer.setFilter(Frames.NATION);
    AbsoluteGroup leftPane = this.leftPane;
    Rational size = Rational.of(getGame().getWorld().board.height, getGame().getWorld().board.width);
    // The map is 223 wide and 223 * height / width tall, truncated. For example, a board 40 high
    // and 80 wide gives 111, so the buttons sit at y 86 + 111 + 5 = 202.
    int y = 86 + (int)(223 * size.numerator / size.denominator);
    leftPane.addChildWithBounds(9, 86, 223, (int)(223 * size.numerator / size.denominator), overlayLayer);
    ColumnPanel modeButton = new ColumnPanel(((StepState)session.scene).slotI, new Placement(11 * 6, 0, 11 * 2, 11 * 2, ((StepState)session.scene).slotJ));
    modeButton.listener = new CycleModeAction(this);
    // From x 14 the buttons are mode cycling at 14, zoom out at 78, zoom in at 131 and reset zoom
    // at 184: the first gap is 64, the others 53. Each differs only in its Placement x offset (66,
    // 22, 0, 44) and its listener.
    leftPane.addChildWithBounds(14, y + 5, 53, 48, modeButton);
    upkeepBar = new ColumnPanel(((StepState)session.scene).slotI, new Placement(11 * 2, 0, 11 * 2, 11 * 2, ((StepState)session.scene).slotJ));
    upkeepBar.listener = new ZoomOutAction(this);
    leftPane.addChildWithBounds(14 + 64, y + 5, 53, 48, upkeepBar);
    goldBar = new ColumnPanel(((StepState)session.scene).slotI, new Placement(0, 0, 11 * 2, 11 * 2, ((StepState)session.scene).slotJ));
    goldBar.listener = new ZoomInAction(this);
    leftPane.addChildWithBounds(14 + 53 + 64, y + 5, 53, 48, goldBar);
    foodBar = new ColumnPanel(((StepState)session.scene).slotI, new Placement(11 * 4, 0, 11 * 2, 11 * 2, ((StepState)session.scene).slotJ));
    foodBar.listener = new ResetZoomAction(this);
    leftPane.addChildWithBounds(14 + 53 * 2 + 64, y + 5, 53, 48, foodBar);
  }

  @Override
  public void refresh2 () {
    final TurnState curTurn = getGame().getTurnState();
    if (this.lastTurn == null || !this.lastTurn.equals(curTurn)) {
      lastTurn = curTurn;
      incomeText.setText(getGame().getTitle());
      upButton.setText(lastTurn.describe(getGame().getConfig()));
      expenseText.setText(getGame().getTitle());
      downButton.setText(String.valueOf(lastTurn.turn));
    }
    // Because lastTick keeps the largest time seen, a drop from 60000 straight to 14990 still
    // plays the sound. Setting lastTick to 15000 afterwards stops a replay until the time rises
    // above it again.
    long value;
    // play the warning sound once when the remaining time drops to 15 seconds
    if ((value = getGame().getTime()) > lastTick) {
      lastTick = value;
    } else if (value <= (15000) && lastTick > (15000)) {
      ((StepState)session.scene).slotV.play();
      lastTick = (15000);
    }
    // nationMap stays null until onInit runs.
    if (nationMap != null) {
      nationMap.setMap(getGame().getWorld());
      nationMap.setSelectionPaint(getGame().getRules());
    }
  }

  public final Host host;
  public OverlayLayer nationMap;

  @Override
  public LegacyGame getHost () {
    // Throwing null raises NullPointerException for any caller of this override; getGame reaches
    // the host through super.getHost instead.
    throw null;
  }

  public AiHost getGame () {
    return (AiHost)super.getHost();
  }
}
