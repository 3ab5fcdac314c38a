package app.account3;

import app.ui6.ErrorDialogs;

/**
 * Dialog for reporting a shown user: a reason is chosen for the profile's owner and sent.
 */
public final class ReportDialog {

    /**
     * Told the reason chosen for the profile window it belongs to.
     */
    public static final class ReasonListener {
        /** The profile window the report is made from; closed once the report is sent. */
        public final ProfileDialog.Owner owner;

        public ReasonListener(final ProfileDialog.Owner owner) {
            this.owner = owner;
        }

        /**
         * Sending the chosen reason: the please-wait panel shown while the report is on its way.
         */
        public static final class SendAction {
            public final ReasonListener outer;
            public final ErrorDialogs.LabelPanel dialog;

            public SendAction(final ReasonListener outer, final ErrorDialogs.LabelPanel dialog) {
                this.outer = outer;
                this.dialog = dialog;
            }
        }
    }
}
