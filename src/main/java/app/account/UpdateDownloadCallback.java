/*
 * Reports an update download step. A failure fails the step's progress, and success runs
 * StartupFlow.run again with a delegate of the same progress and the step's context. Progress
 * values are rescaled before they are passed on.
 */
package app.account;

import app.render4.VoidCallback;

public final class UpdateDownloadCallback extends VoidCallback {
   public final StartupFlow.DownloadStep step;

   public UpdateDownloadCallback(StartupFlow.DownloadStep step) {
      this.step = step;
   }

   @Override
   public final void onFailure(Exception exception) {
      this.step.progress.fail(exception);
   }

   @Override
   public final void onSuccess() {
      StartupFlow.run(new Progress.Delegate(this.step.progress), this.step.context, false, null);
   }

   /**
    * Example: a step value of 0.5 becomes 0.5 × 0.25 + 0.25 = 0.375 overall; 0 gives 0.25 and 1
    * gives 0.5.
    */
   @Override
   public final void onProgress(float value) {
      // Maps this step onto the 25%-50% range of the overall progress.
      this.step.progress.update(value * 0.25F + 0.25F);
   }
}
