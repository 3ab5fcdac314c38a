package app.chat;

/**
 * The dialog that sends an invitation; its send task reports back when the sending is over.
 */
public final class InviteDialog {

    /**
     * The sending of one invitation.
     */
    public static final class SendTask {

        /**
         * Told once the invitation was sent or failed to send.
         */
        public interface Completion {
            void onComplete();
        }
    }
}
