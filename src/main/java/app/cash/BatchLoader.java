/*
 * Merges the id caches from several load slots into one cache and passes it to the completion
 * callback. Failure is forwarded unchanged.
 */
package app.cash;

import app.account2.PricingPlan;
import app.ids.IdCache;
import app.loader.Loader;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class BatchLoader extends VoidCallback {
  public final Callback onComplete;

  public final Loader.SlotHolder[] tasks;

  public BatchLoader(Loader.SlotHolder[] jobs, Callback onFinish) {
    this.tasks = jobs;
    this.onComplete = onFinish;
  }

  @Override
  public final void onSuccess() {
    // The first pass sizes the merged cache and skips empty slots. Slots of sizes 3, null and 2
    // give 5, and the second pass copies the entries in slot order.
    int total = 0;

    for (int i = 0; i < tasks.length; ++i) {
      Object val = tasks[i].value;
      if (val != null) total += ((IdCache) val).list.size;
    }

    IdCache<PricingPlan, PricingPlan.PlanId> merged = new IdCache<>(total);

    for (int i = 0; i < tasks.length; ++i) {
      if (tasks[i].value != null) {
        for (int j = 0; j < ((IdCache) tasks[i].value).list.size; ++j) {
          merged.add(((IdCache<PricingPlan, PricingPlan.PlanId>) tasks[i].value).get(j));
        }
      }
    }

    onComplete.onSuccess(merged);
  }

  @Override
  public final void onFailure(Exception ex) {
    onComplete.onFailure(ex);
  }
}
