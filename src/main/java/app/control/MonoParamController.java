/*
 * Narrows ParamController to TextArea types, adding no members.
 */
package app.control;

import app.menu3.TextArea;

public interface MonoParamController<T extends TextArea> extends ParamController<T> {
}
