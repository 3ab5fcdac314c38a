/*
 * Implements the pending-maps screen listener while declaring no members of its own.
 */
package app.admin;

import app.bundle.PendingMapsScreen;

public final class ActionStub implements PendingMapsScreen.PendingMapsScreenListener {
}
