/*
 * Empty ChatListener implementation that declares no members of its own.
 */
package app.account;

public final class NullListener implements ChatScreen.ChatListener {
}
