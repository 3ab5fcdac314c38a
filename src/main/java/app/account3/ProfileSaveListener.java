/*
 * Reacts to the buttons of the profile edit dialog. Any choice other than 0 closes the dialog.
 * Choice 0 builds edited copies of the account and the user series from the editor's widgets and
 * starts the save, writing the account first with an AccountUpdateCallback that carries the series
 * and wait panel on to the later steps. Any exception raised while building the copies is shown in
 * an error popup, and nothing is sent.
 */
package app.account3;

import account.Account;
import account.AccountFlags;
import account.AccountMode;
import account.AccountTier;
import account.UserSeries;
import app.contact.PhoneNumber;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.error.UncheckedException;
import app.movie.ProxyPict;
import app.remote.session.SessionListener;
import app.session3.CacheWriteTask;
import app.time.Session;
import app.ui6.ErrorDialogs;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class ProfileSaveListener implements ChoiceMenu.OnChoiceListener {
  public final ProfileScreen2.ProfileEditor editor;

  public ProfileSaveListener(ProfileScreen2.ProfileEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void onAction() {}

  @Override
  public final void onChoose(int choice) {
    var owner = editor;
    if (choice != 0) {
      owner.editDialog.hide();
    }
    else {
      try {
        var nameField = owner.nameField;
        var avatarView = owner.avatarView;
        String name = nameField.getTextOrNull();
        if (name == null || name.length() < 1) {
          throw new ServerException("Display name is invalid.");
        }
        // Edits go to a copy, so the editor's own profile object is not changed here.
        var account = (Account) Account.SERIALIZER.copy(owner.profile);
        // A picture that is already a ProxyPict keeps the copied context. Any other picture is
        // wrapped, and a missing one clears the context.
        if (avatarView.getPicture() == null || !(avatarView.getPicture() instanceof ProxyPict)) {
          account.context = avatarView.getPicture() != null ? new ProxyPict(null, avatarView.getPicture()) : null;
        }
        account.title = name;
        account.localizedTitle = null;
        account.locale = null;
        // An out-of-range selected index throws here and ends in the error popup below.
        account.mode = AccountMode.VALUES[owner.primaryChoice.selectedIndex];
        account.tier = AccountTier.VALUES[owner.secondaryChoice.selectedIndex];
        var flags = new AccountFlags((byte) 0, null);
        // Each checked row sets the bit at its flag's ordinal. With rows 0 and 2 checked and
        // matching ordinals, the mask is 0b101, which is 5.
        for (int i = 0; i < AccountFlags.AccountFlag.VALUES.length; i++) {
          if (owner.flags[i].checked) {
            var flag = AccountFlags.AccountFlag.VALUES[i];
            // The timestamp is set once, when the first flag is added
            if (flags.flags == 0) {
              flags.mutedUntil = Session.current();
            }
            flags.flags = (byte) (1 << flag.ordinal() | flags.flags);
          }
        }
        account.flags = flags;
        var series = (UserSeries) UserSeries.CODEC.copy(owner.settings);
        // A ProxyPict picture stops the save here, before anything is sent.
        if (avatarView.getPicture() instanceof ProxyPict) {
          throw new UncheckedException("Should not be proxy-pict -OR- we load real pict in "
           + "UserXOHandlerStorage for update!?");
        }
        series.interval = avatarView.getPicture();
        series.legend = owner.commentField.getTextOrNull();
        series.title = owner.quoteField.getTextOrNull();
        String url = owner.urlField.getTextOrNull();
        // An existing first number is overwritten with the URL in both fields, and all numbers are
        // removed when the URL is null. Without a number, a non-null URL is inserted at the front.
        if (series.style.hasNumber()) {
          if (url != null) {
            series.style.firstNumber().number = url;
            series.style.firstNumber().regionCode = url;
          }
          else {
            series.style.numbers.clear();
          }
        }
        else if (url != null) {
          var style = series.style;
          var phoneNumber = PhoneNumber.of(url, url);
          style.numbers.insert(0, phoneNumber);
        }
        var panel = ErrorDialogs.showPleaseWait(Translations.translate("updating[i18n]: updating") + "...", false);
        var users = ((ManagerSetImpl) owner.user).network.userManager;
        // The callback gets this listener, the edited series and the panel, which later steps
        // dismiss.
        var callback = new AccountUpdateCallback(this, series, panel);
        ((SessionListener) users.delegate).handleNotice(new CacheWriteTask(users, account, callback), account);
      }
      catch (Exception e) {
        ErrorDialogs.showErrorPopup(e, null);
      }
    }
  }

}
