package app.task;

/**
 * A unit of work the application runs.
 */
public interface Task {

    /**
     * A task that carries nothing of its own.
     */
    final class SimpleTask implements Task {
    }
}
