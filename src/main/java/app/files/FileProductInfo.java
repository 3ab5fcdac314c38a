package app.files;

import app.env.Platform;
import app.env.SystemInfo;

/**
 * System information of an installation: the platform it runs on and the arguments it was launched
 * with.
 */
public abstract class FileProductInfo implements SystemInfo {

    public final String[] arguments;
    public final Platform platform;

    public FileProductInfo(String[] arguments, Platform platform) {
        this.arguments = arguments;
        this.platform = platform;
    }
}
