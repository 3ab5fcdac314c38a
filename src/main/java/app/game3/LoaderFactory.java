package app.game3;

import app.view2.Resolvers;

/**
 * Supplies AiSettingsViewImpl as the lookup for AI settings views.
 */
public final class LoaderFactory extends AiSettingsView.AiSettingsViewFactory
{
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
    {
        return new AiSettingsView.AiSettingsViewImpl(cache);
    }
}
