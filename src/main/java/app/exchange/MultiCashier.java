/*
 * Combines several cashiers into one: process, reset and readiness fan out over all of them, while
 * pay goes only to the first. Its own observers are kept the way the base cashier keeps them, but
 * installation runs through one relay observer registered on every child cashier. The relay counts
 * each child's handleInstall or onError. Once every child has answered, it either installs all
 * waiting observers or clears them and reports the merged errors. Items, failures and done signals
 * from any child pass straight to the observer that triggered the install.
 */
package app.exchange;

import app.account2.PurchaseListener;
import app.error.ServerException;
import app.error.SimpleException;
import app.error.ThrowableUtil;
import app.error.UncheckedException;
import app.log2.Log2;
import app.store2.ObjectList;
import app.store2.UniqueCache;

public final class MultiCashier implements Cashier {
	
	public final Cashier[] cashiers;
	
	public final Object lock = new Object();
	
	public final UniqueCache<Observer> observers = new UniqueCache<Observer>(4);
	
	public int installCount = 0;
	
	public Observer relay = null;
	
	public MultiCashier(Cashier ...cashiers) {
		this.cashiers = cashiers;
	}

	@Override
	public final void process(Cart cart) {
		for (int i = 0; i < cashiers.length; ++i) {
			cashiers[i].process(cart);
		}
	}
	
	@Override
	public final boolean isReady() {
		// An empty array of cashiers counts as ready.
		for (int i = 0; i < cashiers.length; ++i) {
			if (!cashiers[i].isReady()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void pay(PurchaseListener gate, String query, String refId) {
		// An empty array reports failure to the listener instead of indexing past the end.
		if (cashiers == null || cashiers.length == 0) {
			gate.onFailure(new ServerException("No cashier found."));
		} else {
			cashiers[0].pay(gate, query, refId);
		}
	}
	
	@Override
	public final void reset() {
		for (int i = 0; i < cashiers.length; ++i) {
			cashiers[i].reset();
		}
	}
	
	@Override
	public final void addObserver(final Observer obs) {
		boolean install = false;
		synchronized (lock) {
			if (observers.contains(obs)) {
				throw new UncheckedException("Observer already installed.");
			}
			if (installCount > 0) {
				++installCount;
				observers.add(obs);
				obs.handleInstall();
			} else if (observers.list.size <= 0) {
				install = true;
				observers.add(obs);
			} else {
				observers.add(obs);
			}
		}
		if (install) {		
			// A one-element array lets the anonymous relay increment a count that belongs to this
			// call; gate guards both it and issues.
			final int pending[] = new int[1];
			final Object gate = new Object();
			final ObjectList<Exception> issues = new ObjectList<Exception>(4, 0);
			relay = new Observer() {
				
				@Override
				public final void handleInstall() {
					synchronized (gate) {
						++pending[0];
					}
					checkComplete();
				}

				@Override
				public final void onItem(Purchase2 item) throws SimpleException {
					// Forwards to obs, the observer whose addition started this install, not to
					// every registered observer.
					obs.onItem(item);
				}

				@Override
				public final void onItems(Purchase2... items)
						throws SimpleException {
					obs.onItems(items);
				}

				@Override
				public final void onFailure(Exception error) {
					obs.onFailure(error);
				}

				@Override
				public final void onDone() {
					obs.onDone();
				}

				@Override
				public final void onError(Exception error) {
					synchronized (gate) {
						++pending[0];
						issues.add(error);
					}
					checkComplete();
				}
				
				// Acts once every cashier has answered the installation
				public final void checkComplete() {
					boolean complete = false;
					synchronized (gate) {
						// For example, with three cashiers, two successes and one error bring the
						// count to 3, so completion fires with one issue and the error branch
						// runs.
						complete = pending[0] == cashiers.length;
					}
					if (complete) {
						// Install the observers on this multi-cashier
						if (issues.size == 0) {
							synchronized (lock) {
								installCount += observers.list.size;
								for (int i = 0; i < observers.list.size; ++i) {
									observers.getAt(i).handleInstall();
								}
							}
						} else {
							synchronized (lock) {
								ObjectList<Observer> l = new ObjectList<Observer>(observers.list.size, 0);
								for (int i = 0; i < observers.list.size; ++i) {
									l.add(observers.getAt(i));
								}
								observers.clear();
								relay = null;
								for (int i = 0; i < l.size; ++i) {
									l.get(i).onError(ThrowableUtil.mergeSuppressed(issues));
								}
							}
						}
					}
				}
			};
			for (int i = 0; i < cashiers.length; ++i) {
				cashiers[i].addObserver(relay);
			}
		}
	}
	
	@Override
	public final void removeObserver(Observer o) {
		synchronized (lock) {
			if (observers.contains(o)) {
				observers.remove(o);
				if (installCount > 0) {
					--installCount;
					if (installCount == 0) {
						for (int i = 0; i < cashiers.length; ++i) {
							// The last removal detaches the relay from every child and drops it,
							// so the next added observer starts a fresh install.
							cashiers[i].removeObserver(relay);
						}
						relay = null;
					}
				}
			} else {
				Log2.warn("Observer for multi-cashier was not installed (total "
						+observers.list.size+" observers left).");
			}
		}
	}
}
