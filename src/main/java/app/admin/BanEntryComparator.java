/*
 * Orders ban entries by message and then by title, using natural String order and placing null
 * values after non-null ones.
 */
package app.admin;

import account.Notification;

import java.util.Comparator;

public final class BanEntryComparator
        implements Comparator<Notification> {

    public BanEntryComparator() {
        super();
    }

    @Override
    public int compare(Notification lhs, Notification rhs) {
        int result = 0x0000;
        if (lhs.message != null) {
            if (rhs.message != null) {
                if (!lhs.message.equals(rhs.message)) {
                    result = lhs.message.compareTo(rhs.message);
                }
                else if (lhs.title != null) {
                    if (rhs.title == null) {
                        result = -1;
                    }
                    else {
                        result = lhs.title.compareTo(rhs.title);
                    }
                }
                else if (rhs.title != null) {
                    result = 1;
                }
            }
            else {
                result = -1;
            }
        }
        else if (rhs.message == null) {
            if (lhs.title != null) {
                if (rhs.title == null) {
                    result = -1;
                }
                else {
                    result = lhs.title.compareTo(rhs.title);
                }
            }
            else if (rhs.title != null) {
                result = 1;
            }
        }
        else {
            result = 1;
        }

        return result;
    }
}
