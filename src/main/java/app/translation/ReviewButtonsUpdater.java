/*
 * On each hover update, decides which of four review widgets a translation item shows and whether
 * its translate button can be used. When the locale session is active, it locks and fetches the
 * translation. It then shows exactly one of the locked label, the submit button or the locking
 * label, depending on who wrote the translation and how recent it is. An inactive session shows
 * the banned label instead. Nothing happens until the item has a domain cache, session extra data
 * and a translation.
 */
package app.translation;

import account.UserId;
import graphics.FrameEvent;
import app.lang.LangModule;
import app.lang.LocaleSession;
import app.render4.RenderThreadCheck;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;

public final class ReviewButtonsUpdater extends Layouts.VerticalSpannedBox {
    public final TranslateItem.TranslateItemView state;

    public ReviewButtonsUpdater(TranslateItem.TranslateItemView panel) {
        super(4);
        state = panel;
    }

    @Override
    public final void updateHover(FrameEvent f) {
        super.updateHover(f);
        final TranslateItem.TranslateItemView o = state;
        if (o.uistate == null)
            return;
        final LocaleSession session = o.uistate.session;
        RenderThreadCheck.check();
        if (session.extraData == null || o.translation == null)
            return;
        final LocaleSession currentSession = o.uistate.session;
        RenderThreadCheck.check();
        if (currentSession.extraData.active) {
            // Called on every hover update while the session is active, before the author checks
            // read the translation.
            o.uistate.lockAndFetch(o.translation);
            final UserId user = ((LangModule) o.uistate.base).getPrincipal();
            // True only for another user's translation; a null user key fails here and ends at the
            // locking label.
            boolean showApproval = o.translation.getUserKey() != null && !o.translation.getUserKey().equals(user);
            if (showApproval) {
                // Another user's translation counts only if it is recent or has a secondary
                // subtitle.
                showApproval = o.translation.isRecent()
                        || (o.translation.secondary != null && o.translation.secondary.subtitle != null);
            }
            if (showApproval) {
                o.lockedLabel.setVisibility(VisibilityState.VISIBLE);
                o.lockingLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                o.bannedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            } else {
                // The current user's own recent translation gets the submit button.
                boolean showAcceptEdit = o.translation.getUserKey() != null && o.translation.getUserKey().equals(user) && o.translation.isRecent();
                if(showAcceptEdit) {
                    o.lockedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.lockingLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.bannedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.submitButton.setVisibility(VisibilityState.VISIBLE);
                    // The button is highlighted when the translation has no user name.
                    o.submitButton.setEnabledState(o.translation.getUserName() == null ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED);
                }
                else {
                    // Everything else, including the user's own older translation, shows the
                    // locking label.
                    o.lockedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.lockingLabel.setVisibility(VisibilityState.VISIBLE);
                    o.bannedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
        } else {
            o.lockedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
            o.lockingLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
            o.bannedLabel.setVisibility(VisibilityState.VISIBLE);
            o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        // Runs for active and inactive sessions alike; the button is disabled once the translation
        // has a secondary title, the field TranslateAction2 displays after fetching.
        o.translateButton.setEnabledState(
                o.translation.secondary != null && o.translation.secondary.title != null ?
                        EnabledState.DISABLED :
                        EnabledState.ENABLED
        );
    }
}
