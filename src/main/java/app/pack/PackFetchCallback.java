/*
 * Completes a sheet fetch started by PackManager.fetchSheet. On success it stores the contact's
 * presence info in imageCache under the contact's key, then removes that key's waiting callbacks
 * and hands each the presence info. On failure it removes the waiters under its own key and fails
 * each one. The map is only touched under the imageCache lock, while the callbacks run after the
 * lock is released.
 */
package app.pack;

import app.contact3.Contact;
import app.contact3.PackUri;
import app.render4.Callback;
import app.store2.ObjectList;

public final class PackFetchCallback extends Callback<Contact> {

    public final PackUri key;

    public final PackManager manager;

    public PackFetchCallback(PackManager manager, PackUri key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final void onFailure(Exception error) {
        ObjectList waiting;
        synchronized (this.manager.imageCache) {
            waiting = this.manager.waiters.remove(this.key);
        }

        if (waiting != null) {
            for (int i = 0; i < waiting.size; ++i) {
                ((Callback) waiting.get(i)).onFailure(error);
            }

        }
    }

    @Override
    public final void onSuccess(Contact contact) {
        if (contact != null) {
            synchronized (this.manager.imageCache) {
                this.manager.imageCache.put(contact.key, contact.presenceInfo);
            }
        }

        ObjectList waiting;
        synchronized (this.manager.imageCache) {
            // A non-null contact releases the waiters under contact.key; a null contact releases
            // those under this.key, and each of them receives null.
            waiting = this.manager.waiters.remove(contact != null ? contact.key : this.key);
        }

        if (waiting != null) {
            for (int i = 0; i < waiting.size; ++i) {
                ((Callback) waiting.get(i)).onSuccess(contact != null ? contact.presenceInfo : null);
            }

        }
    }
}
