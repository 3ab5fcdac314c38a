/*
 * Deferred task that loads a film with the given page options and then reports success to an
 * optional listener; the only constructor leaves the listener null, so run just loads.
 */
package app.movie;

import app.atlas.Atlases.PageSet;
import app.render4.DelayedTask;
import app.render4.VoidCallback;

public final class Task2 extends DelayedTask {
    public final Film film;
    public final PageSet options;
    public final VoidCallback listener;

    @Override
    public final void run() {
        this.film.load(null, this.options);
        final VoidCallback listener;
        if ((listener = this.listener) != null) {
            listener.onSuccess();
        }
    }

    public Task2(final Film film, final PageSet options) {
        this.film = film;
        this.options = options;
        this.listener = null;
    }
}
