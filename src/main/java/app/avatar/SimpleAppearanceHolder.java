/*
 * Holds a label style for the simple view, plus a disposable whose dispose does nothing, for a
 * load that has no textures to release.
 */
package app.avatar;

import app.advice.LabelView;
import app.factory.Releasable;

public final class SimpleAppearanceHolder {

    public final LabelView.LabelStyle appearance;

    public SimpleAppearanceHolder(final LabelView.LabelStyle appearance) {
        this.appearance = appearance;
    }

    public static final class NoopDisposable implements Releasable {

        @Override
        public final void dispose() {
            // Ignore...
        }
    }

}
