package ui.wait;

import app.factory.Scene;
import app.factory.SceneBase;

/**
 * Base class for scenes that show a please-wait indicator, using the cached
 * scene of type {@link ResourceHolder#TYPE}.
 */
@Deprecated
public abstract class PleaseWaitDialogBase extends SceneBase
{

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /**
     * Creates a new PleaseWaitDialogBase.
     * 
     * @param config the scene configuration
     * @param global the flag passed on to the base scene
     */
    public PleaseWaitDialogBase(SceneBase.Config config, final boolean global)
    {
        // Requires a ResourceHolder to be cached by the time the dialog is built. PleaseWaitView
        // casts the scene to that type.
        super(Scene.SceneCache.getCached(ResourceHolder.TYPE), config, global);
    }
    
    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------
    
    /**
     * Does nothing.
     */
    @Override
    public final void onEnter()
    {
    }

}
