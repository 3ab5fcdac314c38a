package game.ui;

import app.resource.Resources;
import sound.ScalablePlayer;

/** Holds the game screen's shared textures, skins and the button click sound. */
public final class IndexBuffer {
    public Resources panelResources;
    public Resources primaryResources;
    public Resources secondaryResources;
    public Resources iconResources;
    public Resources columnSkin;
    public Resources barSkin;
    public Resources buttonSkin;
    public Resources primary;
    public Resources secondary;
    public Resources sprites;
    public ScalablePlayer clickSound;
}
