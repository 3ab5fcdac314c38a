package app.account3;

import account.Account;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog for changing the password of a user.
 *
 * <p>Shows two masked input fields for the new password and its confirmation.
 */
public final class PasswordScreen extends PainterDelegate {

  /** Listener type of the screen. */
  public interface Listener {}

  /**
   * Listener of this screen; the constructor wires a form holder onto the dialog, not this field.
   */
  public Listener listener;

  /** Abstract base type for the password dialog. */
  public abstract static class DialogBase extends PainterDelegate.DrawLookup {
    /** Key used to resolve the component. */
    public static final Resolvers.Lookup.TypeKey TYPE =
        new Resolvers.Lookup.TypeKey() {
          @Override
          public final Resolvers.Resolver createResolver() {
            return new PlayerSearchFactory();
          }
        };

    /** Create the base type. */
    public DialogBase(Resolvers.Cache cache) {
      super(cache);
    }

    /** Set the active user and platform identity. */
    public abstract void setUser(ManagerSet manager, Account player);

    /** Handle given to the dialog. */
    public interface DialogHandle {}

    /** Associate a handle object with the dialog. */
    public abstract void setListener(PasswordFormHolder value);
  }

  /** Concrete type for the password dialog. */
  public abstract static class DialogType implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return DialogBase.TYPE;
    }
  }

  /** Create the component. */
  public PasswordScreen() {
    // The dialog comes from the shared resolver cache under DialogBase.TYPE, and is then given a
    // form holder bound to this screen.
    super(
        (DialogBase)
            Resolvers.sharedCache.get(DialogBase.TYPE));
    ((DialogBase) this.delegate).setListener(new PasswordFormHolder(this));
  }

  /** The password dialog implementation. */
  public static final class PasswordDialog extends DialogBase {

    /** User currently authenticated on the device. */
    public ManagerSet currentUser;

    /** Currently active user. */
    public Account currentPlayer;

    /** Handle set on the dialog. */
    public DialogHandle listener;

    /** Field for the new password. */
    public final TextArea newPassword;

    public final ChoiceMenu changeDialog;

    /** Field repeating the new password. */
    public final TextArea confirmPassword;

    /** Build the dialog. */
    public PasswordDialog(Resolvers.Cache cache) {
      super(cache);
      WeightedLinearLayout form = Layouts.verticalBoxWithGap((int) 8f);
      StyleParser captionStyle = this.resolveType();
      TextElement caption =
          new TextElement(CommonUtils.createSecond(captionStyle, captionStyle), null);
      caption.setText(
          Translations.translate(
              "EditPasswordETC[i18n]: Change the password."));
      form.addLastChild(
          Layouts.withPadding(
              (int) 8f,
              Layouts.dimmedBox(caption)),
          false);

      // The flexible spacer takes the spare height, pushing the password fields toward the bottom
      // of the form.
      form.addLastChild(Layouts.spacer(), true);

      StyleParser newPasswordStyle = this.resolveType();
      this.newPassword =
          new TextArea(
              ConstantNames.newList(newPasswordStyle, newPasswordStyle),
              "",
              32);
      this.newPassword.setCompositionText(
          Translations.translate("EnterNewPassword[i18n]: Enter new password") + "...");
      // Masking hides the typed characters; both fields are masked.
      this.newPassword.applyMask();
      JustifyMode justify = JustifyMode.POPULAR;
      this.newPassword.bidiMode = justify;

      StyleParser confirmStyle = this.resolveType();
      this.confirmPassword =
          new TextArea(
              ConstantNames.newList(confirmStyle, confirmStyle),
              "",
              32);
      this.confirmPassword.setCompositionText(
          Translations.translate("ConfirmPassword[i18n]: Confirm password") + "...");

      this.confirmPassword.applyMask();
      this.confirmPassword.bidiMode = justify;

      form.addLastChild(
          Layouts.alignCenterBottom(
              Layouts.withPadding4(
                  (int) 20f,
                  (int) 20f,
                  0,
                  0,
                  new Layouts.VerticalSpannedBox(
                      "...",
                      new ContainerWidget[] {
                        this.newPassword,
                        this.confirmPassword,
                        Layouts.spacerHeight(20)
                      }))),
          false);

      StyleParser menuStyle = this.resolveType();
      this.changeDialog =
          new ChoiceMenu(
              androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle, menuStyle),
              Translations.translate("ChangePassword[i18n]: Change Password"),
              new CharSequence[] {Translations.translate("Change[i18n]: Change")});
      // The Change choice is handled by PasswordChangeHandler, which reads the fields and the
      // current user from this dialog.
      this.changeDialog.listener = new PasswordChangeHandler(this);
      this.changeDialog.setContentView(Layouts.sized(400, 190, form));
    }

    /** Set the active user and platform identity. */
    @Override
    public final void setUser(ManagerSet session, Account caller) {
      this.currentUser = session;
      this.currentPlayer = caller;
    }

    /** Draw the dialog. */
    @Override
    public final void draw(Widget painter, int eventCategory, int callback) {
      // Only the choice menu is drawn; the form is reached through it as its content.
      painter.drawSelf(this.changeDialog);
    }

    /** Associate a handle object with the dialog. */
    @Override
    public final void setListener(PasswordFormHolder value) {
      this.listener = value;
    }
  }

  /** The dialog lookup of this screen. */
  @Override
  public final PainterDelegate.DrawLookup resolveType() {
    return ((DialogBase) this.delegate);
  }
}
