/*
 * Resolver for the switch page type that builds an AudioSwitchDialogImpl over the cache it is
 * given.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class BalloonSliderTypeProvider extends AudioSwitchDialog.AudioSwitchPageType {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AudioSwitchDialog.AudioSwitchDialogImpl(cache);
    }
}
