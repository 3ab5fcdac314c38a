/*
 * Dialog for renaming a nation, with a name field capped at 32 characters, an effect section
 * showing the rename cost, and Rename and Cancel buttons that both receive the close listener.
 * setNation fills the dialog for one nation and picks the own or other rename cost from the
 * world's board. It disables Rename when that cost is above the health of getRules(), and hides
 * the effect section for null. reset() calls setNation(null).
 */
package ui;

import app.model3.Unit;
import ai.AiHost;
import app.diplomacy2.EmptyActionListener;
import app.game4.GameView;
import app.layout2.WeightedLinearLayout;
import app.save.World;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TableWidget;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.Widget;
import markup.Translations;

public final class RenameNationDialog
  extends BaseDialog {
  public Unit nation;
  public final EnableOnInputButton renameButton;
  public final ScrollFrame effectLabel;
  public final TableWidget nameField;

  public final AmountPanel costInput;
  public final WeightedLinearLayout costPanel;
  public boolean renameEnabled;
  public boolean costKnown;

  public RenameNationDialog(AiHost parent,
                            EmptyActionListener closeListener) {
    // The close listener is wrapped in a CloseListenerAdapter for the base screen, and the dialog
    // size is 420 by 350.
    super(parent,
      new CloseListenerAdapter(closeListener),
      Translations.translate("RenameNation[i18n]: Rename Unit"),
      420,
      350);
    WeightedLinearLayout innerContent = Layouts.verticalBox();
    this.setContent(innerContent);

    WeightedLinearLayout section1Content = Layouts.verticalBox();
    TreeView section1 = new TreeView(section1Content);
    innerContent.addLastChild(section1, true);

    TextBox section1Label = new TextBox(Translations.translate("RenameNationETC[i18n]: Enter the name you wish the nation to be called by."));

    section1Content.addLastChild(section1Label, true);

    WeightedLinearLayout nameLabelContent = Layouts.verticalBox();
    ScrollFrame nameLabel = new ScrollFrame(nameLabelContent, Translations.translate("Name[i18n]: Name"));

    section1Content.addLastChild(nameLabel, false);

    this.nameField = new TableWidget();

    // The placeholder text and the 32-character cap are set before updateLayout runs.
    this.nameField.setCompositionText(Translations.translate("EnterName[i18n]: Enter name") + "...");
    this.nameField.maxLength = 32;

    this.nameField.updateLayout();
    this.nameField.listener = new PanelCloseListener(this);

    nameLabelContent.addLastChild(this.nameField, false);

    section1Content.addLastChild(Layouts.spacerHeight(5), false);

    WeightedLinearLayout effectSectionContent = Layouts.verticalBox();

    this.effectLabel = new ScrollFrame(effectSectionContent,
      Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses"));


    section1Content.addLastChild(this.effectLabel, false);

    // The cost label is formatted once, from the world selection's string form at construction,
    // and setNation does not change it.
    Subject unit = parent.getWorld().getSelection();

    this.costPanel = Layouts.horizontalBox();
    effectSectionContent.addLastChild(this.costPanel, false);
    StringBuilder costLabelContent = new StringBuilder();

    String costLabelText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}",
      new Object[]{unit.toString()},
      costLabelContent,
      ": ");
    TextBox costLabel = new TextBox(costLabelText,
      -6776680,
      false);

    this.costPanel.addLastChild(costLabel, false);
    this.costPanel.addLastChild(Layouts.spacer(), true);
    this.costInput = new AmountPanel(parent, null, false);
    this.costPanel.addLastChild(this.costInput, false);
    this.costPanel.addLastChild(new TitledInput(Translations.translate("MonetaryCostETC[i18n]: The monetary cost.")), false);

    WeightedLinearLayout bottomRow = Layouts.horizontalBox();
    innerContent.addLastChild(bottomRow, false);
    // renameEnabled starts false and is later set by setNation together with the button's enabled
    // state.
    this.renameEnabled = false;
    this.renameButton = new EnableOnInputButton(this, Translations.translate("Rename[i18n]: Rename"));
    this.renameButton.listener = new RenameAction(this, closeListener);
    bottomRow.addLastChild(this.renameButton, true);

    HighlightWidget cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
    cancelButton.listener = new CancelAction2(this, closeListener);
    bottomRow.addLastChild(cancelButton, true);
    // setNation returns at once when the value equals the current nation, so this call changes
    // nothing while nation is still null.
    setNation(null);
  }

  /**
   * Shows the dialog for one nation or, for null, hides the effect section. A call with the
   * current nation does nothing.
   */
  public final void setNation(Unit nation) {
    if (nation != this.nation) {
      this.nation = nation;
      ScrollFrame effectSection = this.effectLabel;
      if (nation != null) {
        // Prefills the name field with the nation's current string form and clears costKnown.
        this.nameField.setText(nation.toString());
        this.costKnown = false;
        int cost;
        World world1;
        // A nation equal to getRules() pays ownCost and any other nation pays otherCost. With
        // ownCost 50 and otherCost 80, renaming your own nation costs 50.
        if (this.nation.equals(((GameView) this.parent).getRules())) {
          world1 = (World) ((GameView) this.parent).getWorld();

          cost = world1.board.costs.ownCost;
        } else {
          World world2 = (World) ((GameView) this.parent).getWorld();

          cost = world2.board.costs.otherCost;
        }
        boolean enableButton = true;
        // A positive cost shows the cost panel with the amount negated, so a cost of 30 displays
        // -30. If the cost exceeds getRules().health, for example 30 against 20, the amount gets
        // the other colour and Rename is disabled. A cost of zero or less hides the panel and
        // leaves Rename enabled.
        if (cost > 0) {
          this.costPanel.setVisibility(VisibilityState.VISIBLE);
          this.costInput.setAmount(-cost);
          if (cost > ((GameView) this.parent).getRules().health) {
            this.costInput.setColor(-40960);
            enableButton = false;
          } else {
            this.costInput.setColor(-3092272);
          }
        } else {
          this.costPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        // renameEnabled always mirrors the enabled state given to the button just below.
        this.renameEnabled = enableButton;
        if (enableButton) {
          this.renameButton.setEnabledState(EnabledState.ENABLED);
        } else {

          this.renameButton.setEnabledState(EnabledState.DISABLED);
        }
        effectSection.setVisibility(VisibilityState.VISIBLE);
      } else {
        effectSection.setVisibility(VisibilityState.INVISIBLE_GONE);
      }
    }
  }


  /**
   * Clearing the nation hides the effect section, unless the nation was already null.
   */
  @Override
  public final void reset() {
    setNation(null);
  }


  public interface Marker
    extends BaseDialog.Marker {
  }
}
