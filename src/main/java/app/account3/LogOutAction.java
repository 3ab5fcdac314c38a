/*
 * Dropdown handler that, on deactivation, turns the held grid into a path with ArrayUtil.toPath
 * and opens it with OpenFileHelper.
 */
package app.account3;

import app.account.ArrayUtil;
import app.grid.Grid;
import app.log2.OpenFileHelper;
import app.menu3.Dropdown;

public final class LogOutAction extends Dropdown.ToggleAdapter {
    public final Grid grid;

    public LogOutAction(Grid grid) {
        this.grid = grid;
    }

    @Override
    public final void onDeactivate() {
        OpenFileHelper.openFile(ArrayUtil.toPath(this.grid));
    }
}
