package app.runtime;

/**
 * A background daemon as the alarm and job receivers hold it, before they cast it to its base.
 */
public interface DaemonCore {
}
