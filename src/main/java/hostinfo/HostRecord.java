package hostinfo;

/**
 * Details of the server host answered by the meta service: its name, host, scheme and path.
 */
public final class HostRecord {

    public String name;

    public String host;

    public String scheme;

    public String path;
}
