/*
 * Task type that adds a run method and a shared, implicitly static SimpleTask constant.
 */
package app.base;

import app.task.Task;

public interface Task2 extends Task {

    Task.SimpleTask ARGS = new Task.SimpleTask();

    void run();

    abstract class DefaultTask implements Task2 {

    }
}
