/*
 * Empty AccountPageHost implementation that adds no members of its own.
 */
package app.account;

import app.account3.AccountPage;

public final class NullHandler implements AccountPage.AccountPageHost {
}
