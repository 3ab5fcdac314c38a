package app.account;

import app.render4.VoidCallback;

/**
 * The progress of the startup flow, told to the callback that started it.
 */
public final class Progress {
   public final VoidCallback callback;

   public Progress(VoidCallback callback) {
      this.callback = callback;
   }

   /**
    * Reports how far the flow has come, from 0 to 1.
    */
   public final void update(float value) {
      this.callback.onProgress(value);
   }

   /**
    * Ends the flow with the error.
    */
   public final void fail(Exception exception) {
      this.callback.onFailure(exception);
   }

   /**
    * A callback that reports into an existing progress, so a later run of the flow finishes the
    * progress of the run that started it.
    */
   public static final class Delegate extends VoidCallback {
      public final Progress progress;

      public Delegate(Progress progress) {
         this.progress = progress;
      }

      @Override
      public final void onSuccess() {
         this.progress.callback.onSuccess();
      }

      @Override
      public final void onFailure(Exception exception) {
         this.progress.fail(exception);
      }

      @Override
      public final void onProgress(float value) {
         this.progress.update(value);
      }
   }
}
