/*
 * Checks a loaded world with validate before passing it on; a validation exception, or one thrown
 * by the next callback's onSuccess, goes to that same callback's onFailure.
 */
package app.include;

import app.page.World;
import app.render4.Callback;

public final class IncludeFinisher extends Callback<World> {

    public final Callback<World> next;

    public IncludeFinisher(final TaskStarter starter) {
        super();
        next = starter;
    }

    @Override
    public final void onSuccess(final World world) {
        final Callback<World> o = next;
        try {
            world.validate();
            o.onSuccess(world);
        } catch (Exception re) {
            o.onFailure(re);
        }
    }

    @Override
    public final void onFailure(final Exception exc) {
        next.onFailure(exc);
    }
}
