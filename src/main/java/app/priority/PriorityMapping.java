/*
 * Maps three Priority constants to the integers 0, 1 and 2 and back, with a HashMap one way and a
 * SparseArray built from it the other.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.transport.Priority;
import app.util.CommonUtils;

import java.util.HashMap;

public final class PriorityMapping {

    public static final SparseArray<Priority> priorityByValue = new SparseArray();
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // HashMap order is unspecified, but SparseArray.append keeps keys sorted even when they
        // arrive out of order, so the reverse table is the same.
        for (Priority key : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(key).intValue(), key);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer valueOf = valueByPriority.get(priority);
        if (valueOf != null) {
            return valueOf.intValue();
        }
        // A null or any Priority not put above ends here rather than getting a default.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    @NonNull
    public static Priority fromValue(int valueInt) {
        Priority priority = priorityByValue.get(valueInt);
        if (priority != null) {
            return priority;
        }
        // Any value other than 0, 1 or 2 throws, for example 3.
        throw new IllegalArgumentException(CommonUtils.appendInt("Unknown Priority for value ", valueInt));
    }
}
