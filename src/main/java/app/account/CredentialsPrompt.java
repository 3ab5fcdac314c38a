package app.account;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextArea;
import app.menu3.TextField;
import app.session3.UserManager;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Asks the player for the username and password of the account again. Login hands them to the
 * listener and goes on to the account check; Cancel tells the listener the prompt was cancelled.
 */
public final class CredentialsPrompt extends ChoiceMenu {
   public final Listener promptListener;
   public final UserManager userManager;
   /**
    * Set by the caller before the prompt is shown; the account check reports to it.
    */
   public ResultCallback resultCallback;

   public CredentialsPrompt(Listener listener, UserManager userManager) {
      this.promptListener = listener;
      this.userManager = userManager;
      StyleParser skin = (StyleParser)UiProvider.Holder.instance;
      final TextField usernameField = new TextArea(ConstantNames.newList(skin, skin), 32);
      usernameField.setCompositionText(Translations.translate("EnterUsername[i18n]: Enter username") + "...");
      usernameField.bidiMode = JustifyMode.POPULAR;
      final TextField passwordField = new TextArea(ConstantNames.newList(skin, skin), 32);
      passwordField.setCompositionText(Translations.translate("EnterPassword[i18n]: Enter password") + "...");
      passwordField.applyMask();
      passwordField.bidiMode = JustifyMode.POPULAR;
      this.setItems(new CharSequence[]{Translations.translate("Login[i18n]: Login"), Translations.translate("Cancel[i18n]: Cancel")});
      this.title = Translations.translate("Login[i18n]: Login");
      this.setContentView(Layouts.sized(360, 160, new Layouts.VerticalSpannedBox("..", usernameField, passwordField)));
      // Choice 0 is Login, anything else cancels.
      this.listener = new ChoiceMenu.OnChoiceListener() {
         @Override
         public final void onChoose(int index) {
            CredentialsPrompt prompt = CredentialsPrompt.this;
            prompt.hide();
            if (index == 0) {
               prompt.promptListener.onCredentials(((StringBuilder)usernameField.getText()).toString(), ((StringBuilder)passwordField.getText()).toString());
               new ToggleListener(prompt).onToggle(false);
            } else {
               prompt.promptListener.onCancel();
            }
         }

         @Override
         public final void onAction() {
         }
      };
   }

   /**
    * Receives what the player chose in the prompt.
    */
   public interface Listener {
      void onCancel();

      void onCredentials(String username, String password);
   }

   /**
    * Told the outcome of the account check that follows the prompt.
    */
   public interface ResultCallback {
   }
}
