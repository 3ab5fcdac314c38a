/*
 * Folds a list of errors into one throwable for reporting.
 */
package app.error;

import app.env.PlatformType;
import app.runtime.AppRegistry;
import app.store2.ObjectList;

public final class ThrowableUtil {

  // returns the first non-null error, with the other errors attached to it as suppressed

  public static <T extends Throwable> T mergeSuppressed(ObjectList<T> errors) {
    if (errors == null) {
      return null;
    }
    if (errors.size == 0) {
      return null;
    }
    // A single element is returned as it stands, even when it is null.
    if (errors.size == 1) {
      return errors.get(0);
    }

    // setOn marks the first non-null error so it is never added as suppressed to itself.
    int setOn = -1;
    Throwable o = null;
    for (int i = 0; i < errors.size; i++) {
      if (errors.get(i) != null) {
        setOn = i;
        o = errors.get(setOn);
        break;
      }
    }

    if (o != null) {
      // In the browser the other errors are dropped and only the first is returned.
      if (AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.BROWSER) {
        for (int i = 0; i < errors.size; i++) {
          if (i != setOn && errors.get(i) != null) {
            o.addSuppressed(errors.get(i));
          }
        }
      }
      return (T) o;
    }
    return null;
  }
}
