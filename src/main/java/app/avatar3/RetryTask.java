/*
 * Delayed task that repeats the editor load using the manager, session, type and pair saved in an
 * AvatarLoadTask.
 */
package app.avatar3;

import app.render4.DelayedTask;

public final class RetryTask extends DelayedTask {
    public final AvatarLoadTask task;

    @Override
    public final void run() {
        AvatarLoadTask avatarloadtask = this.task;
        // Attachment is checked again at run time because the editor may have been detached after
        // the task was queued; a detached editor ends the retry chain.
        if (avatarloadtask.presenter.content.isAttached()) {
            avatarloadtask.presenter.load(avatarloadtask.manager,
                    avatarloadtask.session, avatarloadtask.typeId, avatarloadtask.pair);
        }
    }

    public RetryTask(AvatarLoadTask avatarloadtask) {
        super(5000L);
        this.task = avatarloadtask;
    }
}
