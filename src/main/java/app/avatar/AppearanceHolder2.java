/*
 * Carries a loaded knob-tooltip skin to the views built from it, and supplies a disposable pair of
 * textures that releases both when disposed.
 */
package app.avatar;

import app.advice.KnobTooltipView;
import app.factory.Releasable;
import app.resource.Resources;

public final class AppearanceHolder2 {

    public final KnobTooltipView.KnobTooltipSkin appearance;

    public AppearanceHolder2(final KnobTooltipView.KnobTooltipSkin appearance) {
        this.appearance = appearance;
    }

    /**
     * dispose releases each non-null texture and then nulls its field, so a second call does
     * nothing for a texture already released.
     */
    public static final class DualTextureHolder implements Releasable {

        public Resources primaryTexture;
        public Resources secondaryTexture;

        @Override
        public final void dispose() {
            if (primaryTexture != null) {
                primaryTexture.release();
                primaryTexture = null;
            }
            if (secondaryTexture != null) {
                secondaryTexture.release();
                secondaryTexture = null;
            }
        }
    }

}
