package app.account3;

import app.widget2.FocusContainer;

/**
 * Actions on the users of a contacts screen, shown on a page whose content is the contact list.
 */
public final class UserActions {
    public final FocusContainer page;

    public UserActions(final FocusContainer page) {
        this.page = page;
    }

    /**
     * The contacts screen's listener for these actions.
     */
    public static final class UserActionHandler implements ContactsScreen.Listener {
        public final UserActions outer;

        public UserActionHandler(final UserActions outer) {
            this.outer = outer;
        }
    }
}
