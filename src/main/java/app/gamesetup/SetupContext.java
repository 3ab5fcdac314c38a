/*
 * Marker type with no members; GameSetupAction expects a NewGameContext in this slot.
 */
package app.gamesetup;

public interface SetupContext {
}
