/*
 * Resolver registered under AudioDialogBase.type. Each resolve2 call builds a new AudioDialogImpl
 * from the given cache.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class AudioDialogPageFactory extends AudioDialog.AudioDialogPageType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AudioDialog.AudioDialogImpl(cache);
    }
}
