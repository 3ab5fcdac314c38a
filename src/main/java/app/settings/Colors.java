package app.settings;

/**
 * A store that holds resources until dispose is called.
 */
public interface Colors {

    void dispose();
}
