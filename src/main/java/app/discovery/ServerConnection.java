/*
 * Describes one discovered service by its type, version, server list, salt and URL prefix, and
 * builds the per-server HTTP connections used to reach it. createRequest hands out CompositeBranch
 * objects backed by ConnectionSupplier, which keeps connections in cache under lock. update
 * replaces the description from another ServerConnection and clears that cache.
 */
package app.discovery;

import app.error.UncheckedException;
import app.http.HexConnection;
import app.http.HttpConnection;
import app.log2.Log2;
import app.proxy.ExternalIpFinder;
import app.proxy.HostAndPort;
import app.proxy.HostPortList;
import app.runtime.AppRegistry;
import app.security.Salt;
import app.store2.IdMap;
import app.time.Session;
import app.tree.CompositeBranch;
import com.android.billingclient.api.ClientHelpers;

public final class ServerConnection{
	
	/**
	 * Builds "<baseUrl>/raw/<serviceName>-db/io-<ioId>/rw"; for example, serviceName "shop" and
	 * ioId "items" give ".../raw/shop-db/io-items/rw". A connection whose extracted port is one of
	 * the six listed below is wrapped in HexConnection, and any other is returned as it is.
	 */
	public static HttpConnection buildRwConnection(HostAndPort server, String serviceName, String ioId) {
		String url = ClientHelpers.baseUrl(server) + "/raw/" + serviceName + "-db/io-" + ioId + "/rw";
		
		HttpConnection result = AppRegistry.LabelAccess.getTagInfo(url);
		// Connections on these ports get wrapped
		int port = ExternalIpFinder.extractPort(80, result.getLocation());
		switch(port) {
		case 80:
		case 443:
		case 8080:
		case 8100:
		case 8443:
		case 8463:
			return new HexConnection(result);
		default:
			return result;
		}
	}
	
	/**
	 * Works like buildRwConnection, except the last segment is "ro-" plus filterGroupId, e.g.
	 * "ro-eu".
	 */
	public static HttpConnection buildRoConnection(HostAndPort server, String serviceName, String ioId, String filterGroupId) {
		String url = ClientHelpers.baseUrl(server) + "/raw/" + serviceName + "-db/io-" + ioId + "/ro-" + filterGroupId;
		
		HttpConnection result = AppRegistry.LabelAccess.getTagInfo(url);
		// Connections on these ports get wrapped
		int port = ExternalIpFinder.extractPort(80, result.getLocation());
		switch(port) {
		case 80:
		case 443:
		case 8080:
		case 8100:
		case 8443:
		case 8463:
			return new HexConnection(result);
		default:
			return result;
		}
	}
	
	public ServerConnection() {
	}
	
	
	
	public ServerConnection(ServiceType type, Session version, HostPortList servers, Salt salt, String prefix) {
		this.type = type;
		this.version = version;
		this.servers = servers;
		this.salt = salt;
		this.prefix = prefix;
	}
	
	
	
	public final void update(ServerConnection other) {
		// type is compared by name before locking. Every field of this object is dereferenced in
		// this method, so type, version, servers, salt and prefix must be non-null.
		if(type.equals(other.type) == false) throw new UncheckedException("Wrong rota (doesn't match).");
		
		synchronized (lock) {
			// Any difference in version, servers, salt or prefix replaces all of them. A salt
			// change is logged as an error but still applied.
			boolean needsUpdate = !version.sameAs(other.version);
			
			needsUpdate = needsUpdate || !servers.equals(other.servers);
			needsUpdate = needsUpdate || !salt.equals(other.salt);
			needsUpdate = needsUpdate || !prefix.equals(other.prefix);
			
			if(needsUpdate) {
				if(!salt.equals(other.salt)) Log2.error("Connection SALT cannot be changed for services (needs client restart or implementation).");
				
				type = other.type;
				version = other.version;
				servers = other.servers;
				salt = other.salt;
				prefix = other.prefix;
				// Clearing cache makes the next ConnectionSupplier.resolveConnections call rebuild
				// connections for the new servers and prefix.
				cache = null;
			}
		}
	}
	
	
	
	/**
	 * communicationId becomes the path segment and readOnlyId the variant, and a null readOnlyId
	 * gives read-write connections.
	 */
	public final CompositeBranch createRequest(String communicationId, String readOnlyId) {
		return new CompositeBranch(new ConnectionSupplier(this, communicationId, readOnlyId));
	}
	
	
	
	public ServiceType type;
	
	public Session version;
	
	public HostPortList servers;
	
	public Salt salt;
	
	public String prefix;
	
	
	
	/**
	 * Guards cache and the fields that update replaces.
	 */
	public final Object lock = new Object();
	
	/**
	 * Maps path, then variant, to one connection per server, in server order.
	 */
	public IdMap<String, IdMap<String, HttpConnection[]>> cache;
	
	public static final ServerConnectionSerializer serializer = new ServerConnectionSerializer();
	
	public static boolean initialized;
	
	public static String defaultContentType = "application/octet-stream";
}
