/*
 * Returns a new PreviewView.PreviewPresenter per resolve2 call, built only from the supplied
 * cache.
 */
package app.factory;

import app.avatar3.PreviewView;
import app.view2.Resolvers;

public final class ViewFactory28 extends PreviewView.PreviewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PreviewView.PreviewPresenter(cache);
    }
}
