package profile;

import app.image.RenderSurface;
import app.layout2.ComponentWrapper;

/**
 * Banner picture of a profile; its content is the surface it shows, null while there is none.
 */
public final class ProfileBanner extends ComponentWrapper {
    public ProfileBanner(RenderSurface content) {
        super(content);
    }

    public final RenderSurface getContent() {
        return this.model;
    }
}
