/*
 * BaseCounter that formats through a ScaledFormat of DecimalFormatter.SIGNED with 1.
 */
package app.ui8;

import app.format.DecimalFormatter;
import app.format.ScaledFormat;
import app.ui4.BaseCounter;

public final class UnitCounter extends BaseCounter {

    public UnitCounter() {
        super(new ScaledFormat(DecimalFormatter.SIGNED, 1));
    }
}
