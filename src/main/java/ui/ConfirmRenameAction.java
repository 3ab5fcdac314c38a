/*
 * Toggle handler that confirms a build panel's choice. It attaches the selected unit to the shown
 * entity through the game callback and applies it, refreshes the panel's selection, plays a sound
 * and ends through the listener's onCancel.
 */
package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.game4.LegacyGame;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.sound.SoundBank;
import unit.Unit;

public final class ConfirmRenameAction
  extends Dropdown.ToggleAdapter {
  public ConfirmRenameAction(BuildPanel owner1, AiHost parent, BuildPanel.BuildPanelListener listener) {
    this.owner = owner1;
    this.parent = parent;
    this.listener = listener;
  }

  @Override
  public final void onDeactivate() {
    Overlays.dismissOne(TutorialScenarios.flag131, null);
    LegacyGame game = (LegacyGame) this.parent;

    game.getCallback().attachTo(owner.selection, owner.shownEntity);
    ((LegacyGame) this.parent).getCallback().apply();
    BuildPanel owner2 = this.owner;
    Unit unit = owner2.selection;

    TroopsListPanel panel = owner2.list;

    // Clears and then restores the same selection, so the troops list recomputes its visibility
    // and the shown entity is reset. With a null selection both blocks are skipped.
    if (unit != null) {
      owner2.selection = null;
      if (panel.selectedUnits != null) {
        panel.selectedUnits = null;
        panel.updateVisibility();
      }

      owner2.showEntity(null);
    }

    // The block above has just set selection to null, so this branch runs exactly when unit is
    // non-null.
    if (unit != owner2.selection) {
      owner2.selection = unit;
      if (unit != panel.selectedUnits) {
        panel.selectedUnits = unit;
        panel.updateVisibility();
      }


      owner2.showEntity(null);
    }
    SoundBank.createSound.play();
    listener.onCancel();
  }

  public final BuildPanel owner;
  public final AiHost parent;
  public final BuildPanel.BuildPanelListener listener;
}
