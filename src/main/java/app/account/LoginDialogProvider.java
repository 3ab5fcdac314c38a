/*
 * Builds a login verification dialog from resolver-provided panels. The provider wraps a
 * LoginDialogBase and gives it the user manager and a DialogListener that points back at the
 * provider. It also exposes an optional callback, which handlers reach through panel.listener.
 * LoginDialogPanel places an intro label, a username field and a masked password field inside a
 * choice menu with Login and Cancel items, and routes each choice to LoginSubmitHandler. setBusy
 * toggles the menu and the mouse cursor while a verification request runs.
 */
package app.account;

import app.layout3.UiProvider;
import app.util.CommonUtils;
import tween.EmptyTween;
import app.scroll.PlainInsetLayout;
import tween.Decor;
import input.Mouse;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import markup.Translations;
import app.text2.JustifyMode;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.city.ConstantNames;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.session3.UserManager;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.TextArea;
import ui.menu.ChoiceMenu;

public final class LoginDialogProvider extends PainterDelegate {
   /**
    * Optional. LoginVerifyCallback starts the verification request only when this is set, and it
    * must then be a ChangePasswordCallback, or that cast throws.
    */
   public LoginDialogCallback callback;

   public LoginDialogProvider(LoginDialogBase panel, UserManager userManager) {
      super(panel);
      // Both are set before the constructor returns, so submit handlers can reach the panel's
      // userManager and listener.
      panel.setUserManager(userManager);
      panel.setListener(new DialogListener(this));
   }

   @Override
   public final PainterDelegate.DrawLookup resolveType() {
      // Returns the wrapped panel, cast back to its dialog base type.
      return (LoginDialogBase)this.delegate;
   }

   // Listener handed to the panel; links it back to its provider.
   public static final class DialogListener implements LoginDialogBase.LoginDialogListener {
      /**
       * Read by LoginSubmitHandler and LoginVerifyCallback to reach the provider's callback.
       */
      public final LoginDialogProvider provider;

      DialogListener(LoginDialogProvider provider) {
         this.provider = provider;
      }
   }

   public static final class LoginDialogPanel extends LoginDialogBase {
      /**
       * Receives the Login and Cancel choices; it is hidden after a cancel or a successful
       * verification, but stays open after a failed one.
       */
      public final ChoiceMenu menu;
      public LoginDialogBase.LoginDialogListener listener;
      public UserManager userManager;

      public LoginDialogPanel(Resolvers.Cache context) {
         super(context);
         StyleParser usernameSkin;
         TextField usernameField = new TextArea(ConstantNames.newList(usernameSkin = this.resolveType(), usernameSkin), 32);
         androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterUsername[i18n]: Enter username", new StringBuilder(), "...", usernameField);
         // The mode is chosen once and reused for the password field, so both fields share the
         // same bidi mode.
         JustifyMode keyboardMode = usernameField.bidiMode = JustifyMode.POPULAR;
         StyleParser passwordSkin;
         TextField passwordField = new TextArea(ConstantNames.newList(passwordSkin = this.resolveType(), passwordSkin), 32);
         // Unlike the username hint, the password hint is built inline by translating the text and
         // appending an ellipsis; the field is then masked.
         passwordField.setCompositionText(Translations.translate("EnterPassword[i18n]: Enter password") + "...");
         passwordField.applyMask();
         passwordField.bidiMode = keyboardMode;
         StyleParser frameSkin;
         StyleParser labelSkin;
         // Three rows in order: the framed instructions label, the username field and the password
         // field, matching the three characters of the box's layout string.
         ContainerWidget[] elements = new ContainerWidget[]{
            new PlainInsetLayout(
               CommonUtils.createFirst(frameSkin = this.resolveType(), frameSkin),
               new TextElement(
                  CommonUtils.createSecond(labelSkin = this.resolveType(), labelSkin), Translations.translate("EnterUsernameAndPasswordVerifyETC[i18n]: Enter your account's username and password to verify.")
               )
            ),
            usernameField,
            passwordField
         };
         Layouts.VerticalSpannedBox box = new Layouts.VerticalSpannedBox("-..", elements);
         StyleParser menuSkin;
         this.menu = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuSkin = this.resolveType(), menuSkin));
         // Item order matters: index 0 is Login and index 1 is Cancel, which
         // LoginSubmitHandler.onChoose relies on.
         this.menu.setItems(new CharSequence[]{Translations.translate("Login[i18n]: Login"), Translations.translate("Cancel[i18n]: Cancel")});
         this.menu.listener = new LoginSubmitHandler(this, usernameField, passwordField);
         this.menu.title = Translations.translate("UserVerification[i18n]: User Verification");
         this.menu.setContentView(Layouts.sized(360, 200, box));
      }

      @Override
      public final void draw(Widget container, int x, int y) {
         container.drawSelf(this.menu);
      }

      @Override
      public final void setListener(DialogListener listener) {
         this.listener = listener;
      }

      @Override
      public final void setUserManager(UserManager userManager) {
         this.userManager = userManager;
      }

      /**
       * Called with true when a login request starts and with false when it succeeds or fails, so
       * the menu is disabled for the whole request.
       */
      public static void setBusy(LoginDialogPanel panel, boolean busy) {
         // The mouse may be absent; cursor changes are then skipped, but the menu state still
         // changes.
         Mouse player = GameAccess.mouse();
         Widget menu = panel.menu;
         if (busy) {
            menu.setEnabledState(EnabledState.DISABLED);
            if (player != null) {
               EmptyTween tween = StyleParser.DEFAULT_TRANSITION;
               player.showCursor(((StyleParser)UiProvider.Holder.instance).getCenterPaint());
            }
         } else {
            menu.setEnabledState(EnabledState.ENABLED);
            if (player != null) {
               EmptyTween tween = StyleParser.DEFAULT_TRANSITION;
               player.setCursor(((StyleParser)UiProvider.Holder.instance).getCenterPaint());
            }
         }
      }
   }

   /**
    * A resolver base that maps to the login dialog type key; LoginDialogDescriptorImpl supplies
    * the panel.
    */
   public abstract static class LoginDialogDescriptor implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return LoginDialogBase.TYPE;
      }
   }

   public abstract static class LoginDialogBase extends PainterDelegate.DrawLookup {
      /**
       * The shared key under which the login dialog resolves; its factory returns
       * LoginDialogDescriptorImpl.
       */
      public static final LoginDialogType TYPE = new LoginDialogType();

      public LoginDialogBase(Resolvers.Cache context) {
         super(context);
      }

      /**
       * Takes the concrete DialogListener, which handlers later cast back from LoginDialogListener
       * to reach the provider.
       */
      public abstract void setListener(DialogListener listener);

      public abstract void setUserManager(UserManager userManager);

      public interface LoginDialogListener {
      }
   }

   /**
    * A marker type with no methods; LoginVerifyCallback casts it to ChangePasswordCallback before
    * using it.
    */
   public interface LoginDialogCallback {
   }
}
