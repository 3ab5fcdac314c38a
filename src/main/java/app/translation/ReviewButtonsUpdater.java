package app.translation;

import account.UserId;
import graphics.FrameEvent;
import app.lang.LocaleSession;
import app.render4.RenderThreadCheck;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;

/**
 * Chooses which review controls the translation panel shows for the current phrase and session.
 */
public final class ReviewButtonsUpdater extends Layouts.VerticalSpannedBox {
    public final TranslationPanel.TranslationPanelState state;

    public ReviewButtonsUpdater(TranslationPanel.TranslationPanelState panel) {
        super(4);
        state = panel;
    }

    @Override
    public final void updateHover(FrameEvent f) {
        super.updateHover(f);
        final TranslationPanel.TranslationPanelState o = state;
        // With no domain, or no stale state or phrase, nothing changes and the controls keep their
        // last state.
        if (o.domain == null)
            return;
        final LocaleSession session = o.domain.session;
        RenderThreadCheck.check();
        if (session.extraData == null || o.entry == null)
            return;
        final LocaleSession currentSession = o.domain.session;
        RenderThreadCheck.check();
        // An inactive session shows only the signed-out view.
        if (currentSession.extraData.active) {
            o.domain.lockAndFetch(o.entry);
            final UserId user = o.domain.getSettings();
            // Approval applies to a phrase owned by another user that is recent or has a subtitle.
            boolean showApproval = o.entry.getUserKey() != null && !o.entry.getUserKey().equals(user);
            if (showApproval) {
                showApproval = o.entry.isRecent()
                        || (o.entry.entry != null && o.entry.entry.subtitle != null);
            }
            if (showApproval) {
                o.otherOwnerView.setVisibility(VisibilityState.VISIBLE);
                o.unownedView.setVisibility(VisibilityState.INVISIBLE_GONE);
                o.signedOutView.setVisibility(VisibilityState.INVISIBLE_GONE);
                o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            } else {
                // An owner sees submit only for a recent phrase; it is highlighted while the
                // phrase has no user name.
                boolean showAcceptEdit = o.entry.getUserKey() != null && o.entry.getUserKey().equals(user) && o.entry.isRecent();
                if(showAcceptEdit) {
                    o.otherOwnerView.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.unownedView.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.signedOutView.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.submitButton.setVisibility(VisibilityState.VISIBLE);
                    o.submitButton.setEnabledState(o.entry.getUserName() == null ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED);
                }
                else {
                    o.otherOwnerView.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.unownedView.setVisibility(VisibilityState.VISIBLE);
                    o.signedOutView.setVisibility(VisibilityState.INVISIBLE_GONE);
                    o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
        } else {
            o.otherOwnerView.setVisibility(VisibilityState.INVISIBLE_GONE);
            o.unownedView.setVisibility(VisibilityState.INVISIBLE_GONE);
            o.signedOutView.setVisibility(VisibilityState.VISIBLE);
            o.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        // Translate is enabled only while the phrase has no translation.
        o.translateButton.setEnabledState(
                o.entry.entry != null && o.entry.entry.translation != null ?
                        EnabledState.DISABLED :
                        EnabledState.ENABLED
        );
    }
}
