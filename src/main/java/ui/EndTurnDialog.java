/*
 * Builds the end-turn confirmation dialog: a scrolling column with the question, a problems header
 * and three bullet warnings, then a button row with End Turn and Cancel. The header and each
 * warning are kept in final fields so other code can reach them after construction, and nothing in
 * this class changes their visibility. End Turn gets a LaunchAction that carries the battle menu
 * entry, and Cancel gets a CloseAction on this dialog.
 */
package ui;

import app.battle.BattleScreen;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class EndTurnDialog
  extends BaseScreen {
  public final TextBox header;

  public final Layouts.HorizontalSpannedBox noActionsWarning;

  public final Layouts.HorizontalSpannedBox unmovedWarning;

  public final Layouts.HorizontalSpannedBox unreadWarning;

  public EndTurnDialog(BattleScreen.BattleMenuEntry callback) {
    // No listener and no title go up to the base screen. The title is set on the next line, and
    // the size is fixed at 440 by 320.
    super(null, 440, 320, null);
    setTitle(Translations.translate("EndTurn[i18n]: End Turn"));

    WeightedLinearLayout container = Layouts.verticalBoxWithGap(4);
    setContent(container);

    // The message column is wrapped in a TreeView, which is added to the outer container ahead of
    // the button row.
    WeightedLinearLayout content = Layouts.verticalBoxWithGap(8);
    TreeView scroll = new TreeView(content);
    container.addLastChild(scroll, true);

    TextBox message1 = new TextBox(Translations.translate("EndTurnConfirmActionETC[i18n]: Do you really want to end the turn?"));

    content.addLastChild(message1, false);
    this.header = new TextBox(Translations.translate("EndTurnConfirmSpecialETC[i18n]: The following problems were found."));

    // Each warning is a row of a bullet TextBox and a translated message, and the three warnings
    // are built the same way.
    TextBox bullet1 = new TextBox(" \u2022 ");

    TextBox text1 = new TextBox(Translations.translate("EndTurnConfirmSpecialNoInputETC[i18n]: No actions entered."));

    ContainerWidget[] children = new ContainerWidget[2];
    children[0] = bullet1;
    children[1] = text1;

    this.noActionsWarning = new Layouts.HorizontalSpannedBox("..",
      children);

    TextBox bullet2 = new TextBox(" \u2022 ");

    TextBox text2 = new TextBox(Translations.translate("EndTurnConfirmSpecialUnmovedETC[i18n]: Unmoved Troops."));

    ContainerWidget[] c2 = new ContainerWidget[2];
    c2[0] = bullet2;
    c2[1] = text2;

    this.unmovedWarning = new Layouts.HorizontalSpannedBox("..",
      c2);

    TextBox bullet3 = new TextBox(" \u2022 ");

    TextBox text3 = new TextBox(Translations.translate("EndTurnConfirmSpecialUnreadETC[i18n]: Unhandled notification."));

    ContainerWidget[] c3 = new ContainerWidget[2];
    c3[0] = bullet3;
    c3[1] = text3;

    this.unreadWarning = new Layouts.HorizontalSpannedBox("..",
      c3);

    // Spacers of 15 and 5 separate the question from the header and the header from the warnings.
    content.addLastChild(Layouts.spacerHeight(15), false);
    content.addLastChild(this.header, false);

    content.addLastChild(Layouts.spacerHeight(5), false);
    content.addLastChild(this.noActionsWarning, false);
    content.addLastChild(this.unmovedWarning, false);
    content.addLastChild(this.unreadWarning, false);

    WeightedLinearLayout buttonRow = Layouts.horizontalBox();
    container.addLastChild(buttonRow, false);
    HighlightWidget endConfirm = new HighlightWidget(Translations.translate("EndTurn[i18n]: End Turn"),
      null,
      true);
    endConfirm.listener = new LaunchAction(this, callback);
    buttonRow.addLastChild(endConfirm, true);

    HighlightWidget cancelBtn = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
    cancelBtn.listener = new CloseAction(this);
    buttonRow.addLastChild(cancelBtn, true);
  }

  public interface Marker {
  }
}
