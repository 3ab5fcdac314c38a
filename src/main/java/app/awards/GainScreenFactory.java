package app.awards;

import app.view2.Component;

/**
 * Builds the concrete GainScreenView for GainScreenBase.TYPE.
 */
public final class GainScreenFactory extends GainScreen.GainScreenType {
    @Override
    public final Component.Instance create(Component.Context context) {
        return new GainScreen.GainScreenView(context);
    }
}
