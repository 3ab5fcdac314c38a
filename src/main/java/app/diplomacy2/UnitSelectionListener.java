/*
 * Copies a list pick into the panel's selection holder, refreshing the holder only on a change,
 * and updates the panel's information on every pick.
 */
package app.diplomacy2;

import app.model3.Project;
import app.ui8.ListPane;

public final class UnitSelectionListener implements ListPane.SelectListener {

   public final ResearchPanel panel;

   public UnitSelectionListener(ResearchPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onSelect(Project value) {
      if (value != panel.cancelButton.selectedItem) {
         panel.cancelButton.selectedItem = value;
         panel.cancelButton.refresh();
      }
      panel.setInformation(panel.cancelButton);
   }
}
