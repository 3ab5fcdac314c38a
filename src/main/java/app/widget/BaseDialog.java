/*
 * Adds nothing to GameDialog; StandardDialog builds on this type.
 */
package app.widget;

import game.ai.GameDialog;

public class BaseDialog extends GameDialog {

}
