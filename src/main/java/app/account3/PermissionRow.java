package app.account3;

import account.Account;
import app.menu3.Dropdown;
import app.security.Permissions;

/**
 * Pressable row showing an account's name; pressing it hands the account to the listener.
 */
public final class PermissionRow extends Dropdown {
    /**
     * Told of a press; may stay null.
     */
    public ActionListener listener;
    /**
     * The account shown, null while the row is not bound.
     */
    public Account account;
    public Permissions permissions;

    public PermissionRow() {
        super();
        setListener(new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ActionListener target = PermissionRow.this.listener;
                if (target != null && account != null) {
                    target.onAction(account);
                }
            }
        });
    }

    public interface ActionListener {
        void onAction(Account account);
    }

    public final void bind(Account account, Permissions permissions) {
        this.account = account;
        this.permissions = permissions;
        setLabel(account.title);
    }
}
