/*
 * Empty subclass that inherits all of its behavior from StandardDialog.
 */
package app.widget;

public class SimpleDialog extends StandardDialog {

}
