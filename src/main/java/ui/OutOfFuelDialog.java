/*
 * Shows a dialog titled Out of Fuel, telling the player that only troops needing no fuel keep
 * moving. Its content is a vertical box with two rows. The first is a stretching TreeView that
 * holds the message text. The second is a fixed horizontal row with one Understood button.
 * Releasing the button calls close on this dialog, so it is the only way out the dialog offers.
 */
package ui;

import markup.Translations;
import app.menu3.Dropdown;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;

/**
 * Informs the player of out-of-fuel status.
 *
 */
public final class OutOfFuelDialog extends SizedDialog {
   
   public
   OutOfFuelDialog() {
      super(Translations.translate("OutOfFuel[i18n]: Out of Fuel"));

      WeightedLinearLayout vertical2;
      WeightedLinearLayout horizontal;
      
      vertical2 = Layouts.verticalBox();
      this.setContent(vertical2);
      {
         {
            final WeightedLinearLayout
            vertical = Layouts.verticalBox();
            // `true` lets the message row take the spare height, while the button row below passes
            // `false`.
            vertical2.addLastChild(new TreeView(vertical), true);
            {
               vertical.addLastChild(
                  new TextBox(
                     Translations.translate(
                        "OutOfFuelETC[i18n]: You have run out of fuel! "
                        + "Only troops not requiring fuel to operate "
                        + "will continue to move."
                     )
                  ), true
               );
            }
         }
         {
            horizontal = Layouts.horizontalBox();
            vertical2.addLastChild(horizontal, false);
            {
               horizontal.addLastChild(
                  new HighlightWidget(
                     Translations.translate(
                        "Understood[i18n]: Understood"
                     ), null, true
                  ) { {
                     // onDeactivate calls the dialog's close(), since inside the anonymous classes
                     // the call goes to the enclosing dialog.
                     this.listener = new Dropdown.ToggleAdapter() {
   
                        @Override
                        public final void
                        onDeactivate() {
                           close();
                        }
                     };
                  } },
                  true
               );
            }
         }
      }
   }
}
