package app.awards;

import achievements.AchievementProgress;
import app.ui6.ErrorDialogs;

/**
 * One pending save of the award form: the choice that started it, its progress window and the
 * award sent.
 */
public final class AwardPickRequestCallback {
    public final AwardForm.SaveChoice confirm;
    public final ErrorDialogs.LabelPanel dialog;
    public final AchievementProgress award;

    public AwardPickRequestCallback(final AwardForm.SaveChoice confirm, final ErrorDialogs.LabelPanel dialog, final AchievementProgress award) {
        this.confirm = confirm;
        this.dialog = dialog;
        this.award = award;
    }
}
