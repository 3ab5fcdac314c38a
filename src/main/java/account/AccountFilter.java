/*
 * Defines a hook that can rewrite an account, hide a user and replace a displayed name.
 */
package account;

/** Adjusts accounts, hides users and filters names. */
public interface AccountFilter {
	Account adjust(Account account);

	boolean isHidden(UserId user);

	String filterName(UserId user, String name);

	/**
	 * Leaves everything unchanged: accounts and names come back as given, and no user is hidden.
	 */
	AccountFilter PASS_THROUGH = new AccountFilter() {
		@Override
		public final Account adjust(Account account) {
			return account;
		}

		@Override
		public final boolean isHidden(UserId user) {
			return false;
		}

		@Override
		public final String filterName(UserId user, String name) {
			return name;
		}
	};
}
