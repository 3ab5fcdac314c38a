/*
 * Defines the cashier contract and a base class that tracks observers under one lock and counts
 * installed observers. Adding the first observer schedules an asynchronous install. On success
 * every waiting observer is counted and told through handleInstall; on failure all are removed and
 * each one gets onError. Observers added while already installed are counted and notified at once,
 * while those added during a pending install wait for the callback. Removing observers after
 * install counts down, and release is called when the count reaches zero.
 */
package app.exchange;

import app.account2.PurchaseListener;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.store2.UniqueCache;

public interface Cashier {

	void process(Cart cart);
	
	boolean isReady();
	
	void pay(PurchaseListener listener, String query, String label);
	
	void reset();
	
	void addObserver(Observer o);
	
	void removeObserver(Observer o);

	/** True when products may be bought through this cashier as gifts for other users. */
	default boolean allowsGifting() {
		return false;
	}
	
	public abstract static class AbstractCashier implements Cashier {

		public final Object lock = new Object();
		
		public final UniqueCache<Observer> observers = new UniqueCache<Observer>(4);
		
		public int installCount = 0;
		
		public abstract void scheduleInstall(final VoidCallback c);
		
		public abstract void release();
		
		@Override
		public final void addObserver(Observer o) {
			// Set inside the lock but acted on outside it, so scheduleInstall is never called
			// while the lock is held.
			boolean install = false;
			synchronized (lock) {
				if (observers.contains(o)) {
					throw new UncheckedException("Observer already installed.");
				}
				if (installCount > 0) {
					++installCount;
					observers.add(o);
					o.handleInstall();
				} else if (observers.list.size <= 0) {
					// First observer starts the installation
					install = true;
					observers.add(o);
				} else {
					observers.add(o);
				}
			}
			if (install) {	
				scheduleInstall(new VoidCallback() {
					
					@Override
					public final void onSuccess() {
						synchronized (lock) {
							// Counts every observer present now, including any that joined while
							// the install was pending; for example, two waiting observers make the
							// count 2.
							installCount += observers.list.size;
							for (int i = 0; i < observers.list.size; ++i) {
								observers.getAt(i).handleInstall();
							}
						}
					}
					
					@Override
					public final void onFailure(Exception error) {
						synchronized (lock) {
							// Copies the observers before clearing, so each one can still be told
							// of the error from the snapshot.
							ObjectList<Observer> fetched = new ObjectList<Observer>(observers.list.size, 0);
							for (int i = 0; i < observers.list.size; ++i) {
								fetched.add(observers.getAt(i));
							}
							observers.clear();
							for (int i = 0; i < fetched.size; ++i) {
								fetched.get(i).onError(error);
							}
						}
					}
				});
			}
		}
		
		@Override
		public final void removeObserver(Observer o) {
			synchronized (lock) {
				if (observers.contains(o)) {
					observers.remove(o);
					// Reaching zero releases the backend; the count is lowered only once the install
					// has succeeded.
					if (installCount > 0) {
						--installCount;
						if (installCount == 0) {
							release();
						}
					}
				} else {
					Log2.warn("Observer for base cashier was not installed (total "
							+observers.list.size+" observers left).");
				}
			}
		}
		
		public final void dispatchItem(Purchase2 item) throws SimpleException {
			synchronized (lock) {
				// Dispatch runs under the lock, so another thread adding or removing observers
				// waits until every observer has been called.
				for (int i = 0; i < observers.list.size; ++i) {
					observers.getAt(i).onItem(item);
				}
			}
		}
		
		public final void dispatchItems(Purchase2 ...items) throws SimpleException {
			synchronized (lock) {
				for (int i = 0; i < observers.list.size; ++i) {
					observers.getAt(i).onItems(items);
				}
			}
		}
		
		public final void dispatchError(Exception e) {
			synchronized (lock) {
				for (int i = 0; i < observers.list.size; ++i) {
					observers.getAt(i).onFailure(e);
				}
			}
		}
	}
	
	public static interface Observer {
		
		void handleInstall();
		
		void onItem(Purchase2 item) throws SimpleException;
		
		void onItems(Purchase2... items) throws SimpleException;
		
		void onFailure(Exception error);
		
		void onDone();
		
		void onError(Exception error);
	}
	
	public static interface Marker {}
}
