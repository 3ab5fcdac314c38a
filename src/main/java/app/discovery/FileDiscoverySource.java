/*
 * Keeps discovery data in a VFS file and holds the parsed ledger in memory under lock. save keeps
 * a copy in memory and writes its formatted text to the file. load serves the in-memory ledger
 * when there is one, and otherwise reads and parses the file. Callers receive results of
 * Ledger.SERIALIZER.copy, not the held field.
 */
package app.discovery;

import lombok.SneakyThrows;
import app.error.SimpleException;
import app.loader.Loader;
import app.loader.WriteTasks;
import app.render4.Callback;
import app.vfs.VfsNode;

public final class FileDiscoverySource implements DiscoverySource{
	
	public FileDiscoverySource(VfsNode store) {
		this.store = store;
	}
	
	
	
	/**
	 * SneakyThrows lets checked exceptions from copying or writing escape without being declared;
	 * CombinedDiscoverySource.combine catches them.
	 */
	@SneakyThrows
	public final void save(Ledger discovery) {
		final Ledger copy = (Ledger)Ledger.SERIALIZER.copy(discovery);
		
		synchronized (lock) {
			this.discovery = copy;
		}
		
		store.create();
		WriteTasks.writeString(copy.format(), store, null);
	}
	
	@Override
	public void load(final Callback<Ledger> callback) {
		Ledger copy = null;
		synchronized (lock) {
			copy = this.discovery;
		}
		// Try cache
		if(copy != null) {
			callback.onSuccess((Ledger)Ledger.SERIALIZER.copy(copy));
			return;
		}
		
		try {
			// Only a writable store is read. Otherwise an empty ledger is kept in memory and a
			// separate empty ledger is returned, so later loads skip the file.
			if(store.isWritable()) {
				Callback<String> loadCallback = new Callback<String>() {
					
					@Override
					public void onSuccess(String data) {
						try {
							Ledger result = Ledger.parse(data);
							
							synchronized (lock) {
								discovery = result;
							}
							callback.onSuccess((Ledger)Ledger.SERIALIZER.copy(result));
						} catch (Exception e) {
							// Decode errors are wrapped in SimpleException, and nothing is kept in
							// memory, so the next load reads the file again.
							callback.onFailure(new SimpleException(e, "Error decoding discovery data."));
						}
					}
					
					@Override
					public void onFailure(Exception e) {
						callback.onFailure(e);
					}
					
				};
				Loader.loadString(loadCallback, store, null);
			}
			else {
				synchronized (lock) {
					discovery = new Ledger();	
				}
				callback.onSuccess(new Ledger());
			}
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}
	
	
	
	public final VfsNode store;
	
	public final Object lock = new Object();
	
	public Ledger discovery;
	
}
