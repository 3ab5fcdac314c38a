/*
 * Adds five shortcut buttons, for F1 to F5, each in two copies: one in the wide header bar and one
 * in the floating narrow bar, with both copies sharing one ToolbarAction. Each button pairs a
 * tutorial flag and marker with a tooltip made of the key icon and a translated panel name.
 * setTabsEnabled then shows or hides whole columns by index. The constructor passes the shortcut
 * host to the base class wrapped in PanelBinding, and also keeps it as listener.
 */
package app.base3;

import game.ui.ColumnPanel;
import game.ui.ColumnPanelBase;
import game.ui.StepState;
import game.ui.ToolbarAction;

import app.battle.BattleScreen;
import app.decor.Placement;
import app.game2.TutorialScenarios;
import app.keys.KeyCode;
import app.layout2.PaddedBox;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.overlay.CellId;
import app.overlay.EntityId;
import app.overlay.Overlays;
import app.text.markup.IconCodes;
import app.ui6.Layouts;

public final class ShortcutBar extends ColumnPanelBase {
  @Override
  public void onInit () {
    for (int i = 0; i < 5; i++) {
      CharSequence t = null;
      CellId m = null;
      EntityId b = null;
      IconCodes icons = MarkupUtils.formatter;
      switch (i) {
        case 0:
          b = TutorialScenarios.flag143;
          m = TutorialScenarios.marker53;
          t = MarkupUtils.sanitize(IconCodes.formatKey(KeyCode.F1, true) + " " + Translations.translate("NationManagementPanel[i18n]: Nation management panel."));
          break;
        case 1:
          b = TutorialScenarios.flag162;
          m = TutorialScenarios.marker79;
          t = MarkupUtils.sanitize(IconCodes.formatKey(KeyCode.F2, true) + " " + Translations.translate("MessagesAndDiplomacyPanel[i18n]: Messages and diplomacy panel."));
          break;
        case 2:
          b = TutorialScenarios.flag157;
          m = TutorialScenarios.marker74;
          t = MarkupUtils.sanitize(IconCodes.formatKey(KeyCode.F3, true) + " " + Translations.translate("UnitOverviewPanel[i18n]: Unit overview panel."));
          break;
        case 3:
          b = TutorialScenarios.flag167;
          m = TutorialScenarios.marker85;
          t = MarkupUtils.sanitize(IconCodes.formatKey(KeyCode.F4, true) + " " + Translations.translate("WorldInformationPanel[i18n]: World information panel."));
          break;
        case 4:
          b = TutorialScenarios.flag172;
          m = TutorialScenarios.marker91;
          t = MarkupUtils.sanitize(IconCodes.formatKey(KeyCode.F5, true) + " " + Translations.translate("GoalsAndMissionPanel[i18n]: Goals and mission panel."));
          break;
      }
      if (t != null) {
        EntityId finalB = b;
        CellId finalM = m;
        // k is read before each insertion, so it grows by one per button. If wideBar starts with 2
        // children, the buttons get k 0 to 4 and land at indices 1 to 5, before the last original
        // child. k also sets the sprite x, k * 32, and is the action's index.
        final int k = wideBar.children.size - 2;
        final ToolbarAction oa = new ToolbarAction(this, finalB, k);
        // attached copy, placed in the header
        Dropdown attachedButton = new ColumnPanel(((StepState)session.scene).slotA, new Placement(k * 32, 0, 32, 32, ((StepState)session.scene).slotN));
        attachedButton.listener = oa;
        PaddedBox attached = Layouts.withPadding4(12, 11, 0, 0, Layouts.alignCenterTop(Overlays.buildNorth(finalM, new HoldControl(attachedButton, t), 0, 0)));
        wideBar.insertChildAt(k + 1, attached, false);
        wideItems.add(attached);
        // floating copy, placed in the floating panel
        Dropdown floatingButton = new ColumnPanel(((StepState)session.scene).slotA, new Placement(k * 32, 0, 32, 32, ((StepState)session.scene).slotN));
        floatingButton.listener = oa;
        PaddedBox floating = Layouts.withPadding4(1, -1, 13, 11, Layouts.alignRight(Overlays.buildNorth(finalM, new HoldControl(floatingButton, t), 0, 0)));
        // narrowBar is filled at the index taken from wideBar, so its positions line up only if
        // both bars start with the same number of children.
        narrowBar.insertChildAt(k + 1, floating, false);
        narrowItems.add(floating);
      }
    }
  }

  public void setTabsEnabled (boolean on) {
    if (on) {
      // Enabling hides columns 0 and 2 and shows 1, 3 and 4; disabling shows all five.
      setColumnVisible(0, false);
      setColumnVisible(1, true);
      setColumnVisible(2, false);
      setColumnVisible(3, true);
      setColumnVisible(4, true);
    } else {
      setColumnVisible(0, true);
      setColumnVisible(1, true);
      setColumnVisible(2, true);
      setColumnVisible(3, true);
      setColumnVisible(4, true);
    }
  }

  /**
   * Owner declares no methods; listener holds the shortcut host through it.
   */
  public interface Owner {

  }

  public ShortcutBar (final BattleScreen.ShortcutHost context) {
    super(new PanelBinding(context));
    this.listener = context;
  }

  public final Owner listener;
}
