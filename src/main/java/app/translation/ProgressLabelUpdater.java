/*
 * Label wrapper that, on each hover update, works out a translation progress percentage for the
 * window's account and topic in the default locale and shows 100 minus that value as text.
 */
package app.translation;

import app.advice.TextLabel;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.lang.LocaleSession;
import app.locale.SupportedLocale;
import app.menu3.LabelView;
import app.render4.RenderThreadCheck;
import app.roster.SubscriptionHandle;
import app.roster.TopicId;
import app.roster.TopicRecord;
import graphics.FrameEvent;

public final class ProgressLabelUpdater extends LabelView {
    public final TranslationWindow.TranslationWindowContent content;
    public long lastPercent = 0;

    public ProgressLabelUpdater(TranslationWindow.TranslationWindowContent translationWindowContent, TextLabel textLabel) {
        super(textLabel, null);
        this.content = translationWindowContent;
    }

    @Override
    public final void updateHover(FrameEvent frameEvent) {
        // percent falls back to 0 whenever the account, topic or locale entry is missing, or the
        // record balance is not positive, which also keeps the division below from dividing by
        // zero.
        int percent;
        ManagerSet managerSet = this.content.account;
        if (managerSet != null) {
            TopicId topicId = this.content.translationSet;
            if (topicId != null) {
                LocaleSession localeSession = ((ManagerSetImpl) managerSet).network.topicSessions.getOrCreateSession(topicId);
                localeSession.refreshIfStale();
                SupportedLocale locale = SupportedLocale.getDefault();
                RenderThreadCheck.check();
                SubscriptionHandle entry = localeSession.entries.get(locale);
                if (entry != null) {
                    long total = entry.record.balance;
                    if (total > 0) {
                        long remaining = total - entry.getTopicBalance();
                        TopicRecord translation = entry.current;
                        // Example: balance 200, topic balance 50, version 30 gives (150 - 30) *
                        // 100 / 200 = 60, so the label reads 40%.
                        percent = (int) (((remaining - (translation != null ? translation.version : 0L)) * 100) / total);
                    } else {
                        percent = 0;
                    }
                } else {
                    percent = 0;
                }
            } else {
                percent = 0;
            }
        } else {
            percent = 0;
        }
        long j2 = percent;
        // Text is only touched when the value changes; since lastPercent starts at 0, an initial 0
        // leaves the label as constructed.
        if (j2 != this.lastPercent) {
            this.lastPercent = j2;
            // A zero or negative percent clears the label instead of showing 100% or more.
            if (percent > 0) {
                setText((100 - percent) + "%");
            } else {
                clearText();
            }
        }
        super.updateHover(frameEvent);
    }
}
