/*
 * Supplies the HTTP connections behind one CompositeBranch: one per server of the owning
 * ServerConnection, for one path and optional read-only variant. Connections are built on first
 * use and kept in the owner's two-level cache, keyed by path and then variant, under the owner's
 * lock. ServerConnection.update clears that cache, so the next call rebuilds.
 */
package app.discovery;

import app.http.HttpConnection;
import app.store2.IdMap;
import app.tree.Branch;
import app.tree.CompositeBranch;

public final class ConnectionSupplier implements CompositeBranch.ChildList {

	public final ServerConnection owner;
	
	public final String path;
	
	public final String variant;
	
	
	
	public ConnectionSupplier(ServerConnection owner, String path, String variant) {
		this.owner = owner;
		this.path = path;
		this.variant = variant;
	}
	
	
	
	@Override
	public int size() {
		return resolveConnections().length;
	}
	
	@Override
	public Branch get(int index) {
		Branch[] list = resolveConnections();
		int length = list.length;
		// The index wraps around the connection count, negatives included: with 3 connections,
		// index 4 gives 1 and -1 gives 2. At least one server is required, because % with a zero
		// length throws ArithmeticException.
		int remainder = index % length;
		return list[remainder < 0 ? remainder + length : remainder];
	}
	
	public final Branch[] resolveConnections() {
		synchronized(owner.lock) {
			if(owner.cache == null) owner.cache = new IdMap<>(16);
			IdMap<String, HttpConnection[]> pathCaches = owner.cache.get(path);
			if(pathCaches == null) {
				pathCaches = new IdMap<>(16);
				owner.cache.put(path, pathCaches);
			}

			HttpConnection[] cache = pathCaches.get(variant);
			if(cache == null) {
				cache = new HttpConnection[owner.servers.entries.size];
				for(int i = 0; i < owner.servers.entries.size; i++) {
					// A null variant selects read-write connections; any other value selects
					// read-only ones for that variant.
					if(variant == null) {
						cache[i] = ServerConnection.buildRwConnection(owner.servers.getEntry(i), owner.prefix, path);
					}
					else {
						cache[i] = ServerConnection.buildRoConnection(owner.servers.getEntry(i), owner.prefix, path, variant);
					}

					// Each new connection gets a timeout of 30000 ms before it is cached.
					cache[i].setTimeout(30000L);
				}
				pathCaches.put(variant, cache);
				return cache;
			}
			return cache;
		}
	}
	
}
