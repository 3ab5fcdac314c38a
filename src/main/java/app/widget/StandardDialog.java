/*
 * Empty link between BaseDialog and SimpleDialog in the dialog hierarchy.
 */
package app.widget;

public class StandardDialog extends BaseDialog {

}
