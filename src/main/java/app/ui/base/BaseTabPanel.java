/*
 * Abstract panel that joins PanelBase with PanelHost, adding no members.
 */
package app.ui.base;

import app.session.PanelBase;
import app.session.PanelHost;

public abstract class BaseTabPanel extends PanelBase implements PanelHost {
}
