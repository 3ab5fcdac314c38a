/*
 * A Behavior over an ActionText type with start and stop operations.
 */
package app.control;

import app.behavior.Behavior;
import app.menu3.ActionText;

public interface TimerController<T extends ActionText> extends Behavior<T> {

    void stop();

    void start();
}
