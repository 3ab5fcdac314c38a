/*
 * Translates text by trying a list of translation services in order until one succeeds, passing
 * the first result to the caller's callback. Three parallel lists hold, for each service, the
 * service itself, its count of consecutive failures and the time of its last attempt, all guarded
 * by lock. tryTranslators walks the list by index and skips a service whose last failure is still
 * within the wait that RETRY_DELAYS sets for its failure count. Each failure or skip recurses to
 * the next index. A success resets that service's count; when the index passes the end, the caller
 * gets a failure carrying the collected errors.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ThrowableUtil;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;

public final class FallbackTranslator extends Translator.BaseTranslator {
  /**
   * Writes the service count and then each service. Only the services are stored, so a restored
   * instance gets fresh counters from addTranslator and every service is eligible again.
   */
  public static final Serializer SERIALIZER = new Serializer() {
    @Override public final void writeObject(final ControlWriter writer, final Object raw) throws IoException {
      final FallbackTranslator obj = (FallbackTranslator)raw;
      writer.writeInt(obj.translators.size);
      for (int i = 0; i < obj.translators.size; ++i)
        TranslationService.SERIALIZER.write(writer, obj.translators.get(i));
    }
    @Override public final Object readObject(final LookaheadReader reader, final int version) {
      final int size = reader.readInt();
      // The read count only sets the initial list capacity; the lists stay empty until
      // addTranslator fills them.
      final FallbackTranslator obj = new FallbackTranslator(size);
      for (int i = 0; i < size; ++i)
        obj.addTranslator((TranslationService)TranslationService.SERIALIZER.read(reader));
      return obj;
    }
    @Override public final int version() {
      return 1;
    }
  };
  public final Object lock = new Object();
  public final ObjectList<TranslationService> translators;
  /**
   * Starts the chain at the first service, with no errors collected yet.
   */
  @Override public final void translate(final Callback<String> callback,
                                        final String text, final SupportedLocale source, final SupportedLocale target,
                                        final boolean autoDetect) {
    tryTranslators(callback, text, source, target, autoDetect, 0, null);
  }
  public final ObjectList<Long> failureCounts, lastAttemptTimes;
  public FallbackTranslator() {
    this(8);
  }
  public FallbackTranslator(final int size) {
    this.translators = new ObjectList<>(size, 0);
    this.failureCounts = new ObjectList<>(size, 0);
    this.lastAttemptTimes = new ObjectList<>(size, 0);
  }
  /**
   * Appends to all three lists under one lock so that the same index refers to the same service in
   * each. Long.MIN_VALUE as the last attempt means a new service is never skipped on its first
   * try.
   */
  public final void addTranslator(final TranslationService translator) {
    synchronized (lock) {
      translators.add(translator);
      failureCounts.add(0L);
      lastAttemptTimes.add(Long.MIN_VALUE);
    }
  }
  public final int size() {
    synchronized (lock) {
      return translators.size;
    }
  }
  //Wait time in ms before retrying a translator, indexed by its count of consecutive failures
  public static final long[] RETRY_DELAYS = {0L, 30000L, 60000L, 120000L, 300000L, 600000L, 1200000L, 1800000L, 3600000L,
                                             7200000L, 14400000L, 28800000L, 57600000L, 86400000L, 129600000L, 172800000L, 259200000L, 432000000L,
                                             604800000L, 864000000L, 1209600000L, 1814400000L};
  /**
   * One step of the chain: reads the service at index and its counters in a single locked
   * snapshot, then ends, skips or calls the service outside the lock. errors stays null until the
   * first failure in this pass.
   */
  public final void tryTranslators(final Callback<String> callback,
                                   final String text, final SupportedLocale source, final SupportedLocale target, final boolean autoDetect,
                                   final int index, final ObjectList<Exception> errors) {
    final int size;
    final Translator translator;
    final long failureCount, lastAttempt;
    synchronized (lock) {
      size = translators.size;
      translator = index < size ? translators.get(index) : null;
      if (translator != null) {
        failureCount = failureCounts.get(index);
        lastAttempt = lastAttemptTimes.get(index);
      }
      else {
        // Past the end no counters exist; these placeholders only satisfy the final locals and are
        // not read.
        failureCount = Long.MAX_VALUE;
        lastAttempt = Long.MAX_VALUE;
      }
    }
    if (translator == null) {//End reached
      // errors is still null only if no service was called and failed in this pass, for instance
      // when every one was skipped for its wait or the list is empty.
      if (errors != null)
        callback.onFailure(ThrowableUtil.mergeSuppressed(errors));
      else
        callback.onFailure(new IoException("All translation APIs (" + size + ") have failed to produce results (no error)."));
    }
    else {//Attempt again
      final long now = AppRegistry.SystemAccess.getTimeMillis();
      // The failure count picks the wait, clamped to the last entry for counts at or beyond the
      // table length. Example: count 2 gives 60000 ms, so with the last failure at 1000 and now at
      // 50000, 1000 > -10000 and the service is skipped. A count of 0 gives no wait.
      if (lastAttempt > now - RETRY_DELAYS[failureCount >= RETRY_DELAYS.length ? RETRY_DELAYS.length - 1 : (int)failureCount])
        tryTranslators(callback, text, source, target, autoDetect, index + 1, errors);//Not so long ago: skip
      else {
        translator.translate(new Callback<String>() {
          @Override public final void onFailure(final Exception exc) {
            final long failureCount;
            synchronized (lock) {
              // The bound check keeps the update within the lists; otherwise the count is taken as
              // Long.MAX_VALUE, which also suppresses the log below.
              if (index < translators.size) {
                failureCount = failureCounts.get(index);
                failureCounts.set(index, failureCount + 1);
                lastAttemptTimes.set(index, now);
              }
              else
                failureCount = Long.MAX_VALUE;
            }
            // Only the first of a run of consecutive failures is logged, so a service that keeps
            // failing does not flood the debug log.
            if (failureCount == 0)
              Log2.debugError("Translation API \"" + translator.toString() + "\" has failed to translate \"" + text + "\" from " + source + " to " + target + ".", exc);
            // The list is created on the first failure and then shared by every later step of the
            // same pass.
            final ObjectList<Exception> errorsList = errors != null ? errors : new ObjectList<Exception>(size, 0);
            errorsList.add(exc);
            tryTranslators(callback, text, source, target, autoDetect, index + 1, errorsList);
          }
          @Override public final void onSuccess(final String text) {
            synchronized (lock) {
              // Clearing the count means the next failure of this service starts again at the
              // first wait.
              if (index < translators.size) {
                failureCounts.set(index, 0L);
                lastAttemptTimes.set(index, now);
              }
            }
            callback.onSuccess(text);
          }
        }, text, source, target, autoDetect);
      }
    }
  }
}
