package app.account;

/**
 * Implements the owner interface with no added members.
 */
public final class NullHandler implements AccountPage.AccountPageOwner {
}
