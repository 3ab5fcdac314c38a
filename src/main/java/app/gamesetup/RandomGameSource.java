/*
 * Listener for a RandomGameDialog that holds the RandomButton which opened that dialog.
 */
package app.gamesetup;

import app.options.RandomGameDialog;

public final class RandomGameSource
    implements RandomGameDialog.Listener
{
    public final RandomButton button;

    public RandomGameSource(
        RandomButton rrbf
    )
    {
        super();
        this.button = rrbf;
    }

}
