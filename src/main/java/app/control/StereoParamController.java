/*
 * Narrows ParamController to EditField types, adding no members.
 */
package app.control;

import app.menu3.EditField;

public interface StereoParamController<T extends EditField> extends ParamController<T> {
}
