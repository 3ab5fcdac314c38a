package app.files;

/**
 * How the platform keeps its files: whether what is written stays across starts, and whether
 * nothing may be written at all.
 */
public interface FileSystem {

    /** True where files written stay across starts of the app. */
    boolean isPersistent();

    /** True where the platform's files may only be read. */
    boolean isReadOnly();
}
