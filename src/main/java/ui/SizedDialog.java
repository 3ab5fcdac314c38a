/*
 * Abstract BaseScreen whose constructor passes null, 380, 280 and the title.
 */
package ui;

import app.ui8.BaseScreen;

public abstract class SizedDialog extends BaseScreen
{
	public SizedDialog(String title) {
		super(null, 380, 280, title);
	}
}
