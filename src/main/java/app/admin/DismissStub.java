/*
 * Implements the admin plugin listener while declaring no members of its own.
 */
package app.admin;

public final class DismissStub implements AdminPlugin.AdminListener {
}
