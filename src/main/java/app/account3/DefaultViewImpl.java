/*
 * Builds a titled window holding a profile view whose binding comes from the cache. bindData
 * passes the session's user manager to that binding as its display options. bindProfile shows an
 * account with no profile or permissions, and draw paints the window.
 */
package app.account3;

import account.Account;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Default user view: a profile window that shows the bound account in a profile view.
 */
public final class DefaultViewImpl extends UserViewAdapter {
    public final TextMenu dialog;
    public final ProfileView profileView;
    public ManagerSet data;

    public DefaultViewImpl(Resolvers.Cache key) {
        super(key);
        // The profile view is built first because the window takes it as its content below.
        profileView = new ProfileView((ProfileView.ProfileBinding) resolve(ProfileView.ProfileBinding.TYPE));
        StyleParser style = resolveType();
        dialog = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        dialog.title = Translations.translate("Profile[i18n]: Profile");
        dialog.setContentView(profileView);
    }

    @Override
    public final void bindData(ManagerSet data) {
        this.data = data;
        ((ProfileView.ProfileBinding) profileView.delegate).setDisplayOptions(((ManagerSetImpl) data).network.userManager);
    }

    @Override
    public final void bindProfile(Account profile) {
        profileView.bindData(profile, null, null);
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        widget.drawSelf(dialog);
    }
}
