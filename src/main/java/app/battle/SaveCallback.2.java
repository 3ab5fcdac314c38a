package app.battle;

import callbacks.AsyncCallback;
import app.bundle2.BundleBinding;
import app.ui6.ErrorDialogs;

/**
 * Closes the progress dialog when the load finishes and shows any error.
 */
public final class SaveCallback extends AsyncCallback.MainThreadCallback<BundleBinding> {

  private final ErrorDialogs.LabelPanel progressDialog;

  public SaveCallback(ErrorDialogs.LabelPanel progressDialog) {
    this.progressDialog = progressDialog;
  }

  /**
   * Success only closes the dialog; the loaded data is not used here.
   */
  @Override
  public void dispatchSuccess(BundleBinding mapData) {
    // once done, close dialog
    progressDialog.dismiss();
  }

  /**
   * The dialog is closed before the error popup, so both are never shown at once.
   */
  @Override
  public void dispatchFailure(Exception exception) {
    // if error, show in dialog
    progressDialog.dismiss();
    ErrorDialogs.showErrorPopup(exception, null);
  }
}
