/*
 * Returns true only for a non-null UNIT id whose lowest 24 bits of leastSigBits equal
 * TimeUuid.secondaryClockSeq's value.
 */
package game.ai;

import account.UserId;
import app.ids.TimeUuid;

public final class PlayerChecks {
    public static boolean isUnitPlayer(/* @Nullable */ UserId id) {
        return id != null && id.getType() == UserId.UserType.UNIT &&
                (id.item.leastSigBits & 0xffffffL) ==
                        TimeUuid.secondaryClockSeq.value;
    }
}
