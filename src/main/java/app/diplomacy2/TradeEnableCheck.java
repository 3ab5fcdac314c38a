/*
 * Enables the send button only when a trade item and an action are chosen, both counters are above
 * zero and the player can cover the amount for that action.
 */
package app.diplomacy2;

import app.menu3.Dropdown2;
import app.ui8.CounterWidget;
import app.ui8.HighlightWidget;
import app.ui9.EnabledState;
import app.game4.GameView;
import app.save.World;
import app.usage.Subject;
import app.model3.Pair;
import ai.AiHost;

public final class TradeEnableCheck implements Dropdown2.DropdownListener
{
    public final AiHost activity;

    public final GameScreen screen;

    @Override
    public final void onChange()
    {
        GameScreen listHeader = this.screen;
        // The button is disabled first, so each early return leaves it disabled.
        listHeader.sendButton.setEnabledState(EnabledState.DISABLED);

        int index = listHeader.tradeBuyList.selectedIndex;
        if (index < 0) {
            return;
        }

        int actionIndex = listHeader.actionSelect.selectedIndex;
        if (actionIndex < 0) {
            return;
        }

        CounterWidget sellBox = listHeader.tradeSellBox;
        if (sellBox.position <= 0) {
            return;
        }

        CounterWidget buyBox = listHeader.tradeBuyBox;
        if (buyBox.position <= 0) {
            return;
        }

        // optionList is indexed the same way as the actionSelect items.
        Object action = listHeader.optionList.get(actionIndex);
        HighlightWidget sendButton = listHeader.sendButton;
        GameView host = this.activity;

        // For a call, the buy amount must not exceed the player's health: buying 50 with health 40
        // keeps the button disabled.
        if (action == Pair.RemoteEvent.RemoteEventKind.TRADE_CALL) {
            if (buyBox.position <= host.getRules().health) {
                sendButton.setEnabledState(EnabledState.ENABLED);
            }
        } else if (action == Pair.RemoteEvent.RemoteEventKind.TRADE_SELL) {
            Subject matter = ((World) host.getWorld()).getMatterAt(index);
            if (sellBox.position <= host.getRules().getHealth(matter)) {
                sendButton.setEnabledState(EnabledState.ENABLED);
            }
        }
    }

    public TradeEnableCheck(GameScreen screen, AiHost activity)
    {
        super();
        this.screen = screen;
        this.activity = activity;
    }
}
