/*
 * Rename-dialog marker bound to a nation panel and a game host; its cancel handler does nothing,
 * leaving both untouched.
 */
package app.diplomacy2;

import ai.AiHost;
import ui.RenameNationDialog;

public final class EmptyActionListener implements RenameNationDialog.Marker {

   public final NationInfoPanel owner;
   public final AiHost game;

   public EmptyActionListener(NationInfoPanel owner, AiHost game) {
      this.owner = owner;
      this.game = game;
   }

   @Override
   public final void onCancel() {
   }
}
