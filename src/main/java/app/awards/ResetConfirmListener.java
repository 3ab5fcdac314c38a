/*
 * Carries out a confirmed achievement reset. Choice 0, the Reset option, syncs the MapState to its
 * provider, hides the reset row and replaces every award tile with the no-achievements message.
 * Any other choice, and a cancel, change nothing.
 */
package app.awards;

import app.font.StyleParser;
import app.layout2.WrapLayout;
import app.menu3.TextElement;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import markup.Translations;

/**
 * Callback for the confirmation dialog
 */
public final class ResetConfirmListener implements ErrorDialogs.Callback
{
    /**
     * bound action
     */
    public final ResetAchievementsAction action;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onChoice(final int choice)
    {
        if(choice == 0)
        {
            ResetAchievementsAction action = this.action;

            action.state.syncToProvider();

            action.buttons.setVisibility(VisibilityState.INVISIBLE_GONE);

            WrapLayout wrap = action.wrap;

            wrap.removeAllChildren();

            // Same padding as the empty message in AwardsScreenPage.bind, 12, 10, 6, 6, so the
            // view after a reset matches one with no awards.
            final int INSET = 12;

            StyleParser style = action.page.resolveType();
            wrap.addChild(Layouts.withPadding4(INSET, 10, INSET/2, INSET/2,
                    Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style),
                    Translations.translate("NoAchievementsETC[i18n]: No achievements received.")))));
        }
    }

    /**
     * Constructor
     */
    public ResetConfirmListener(ResetAchievementsAction action)
    {
        this.action = action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancel() {}
}
