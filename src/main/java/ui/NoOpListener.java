/*
 * A MainScreen.Listener that declares nothing beyond an empty constructor.
 */
package ui;

import app.ui8.MainScreen;

public final class NoOpListener implements MainScreen.Listener {
    public NoOpListener() {
    }
}
