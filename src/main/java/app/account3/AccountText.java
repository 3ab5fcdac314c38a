package app.account3;

import account.UserId;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.session3.UserManager;
import app.ui6.Layouts;

/**
 * A line of text followed by the link to a user's account, as in "by: (user)".
 */
public final class AccountText {

    private AccountText() {
    }

    /**
     * The prefix and then the user's account link, which shows the display name when withName is
     * set; the link fills in once the user manager has loaded the account.
     */
    public static WeightedLinearLayout formatLine(final UserManager users, final UserId user, final String prefix,
            final boolean withName) {
        final WeightedLinearLayout line = Layouts.horizontalBox();
        line.addLastChild(Layouts.alignLeft(new TextElement(prefix)), false);
        line.addLastChild(Layouts.alignLeft(UserLinkView.create(users, user, null, withName)), false);
        return line;
    }
}
