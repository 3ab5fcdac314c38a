package game.ai;

/**
 * Base of the app-level dialog chain (BaseDialog, StandardDialog, SimpleDialog).
 */
public class GameDialog {
}
