/*
 * Coin payment listener for game creation: cancelling does nothing, while confirming calls
 * CreateGameController.createGame with the controller's outer object.
 */
package app.game3;

import app.inventory.purchase.PayWithCoinsPage;

public final class RetryCallback2 implements PayWithCoinsPage.PayWithCoinsListener {
    public final CreateGameScreen.CreateGameController.CreateGameAdapter adapter;

    public RetryCallback2(CreateGameScreen.CreateGameController.CreateGameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onConfirmed() {
        CreateGameScreen.CreateGameController.createGame(adapter.controller.outer);
    }
}
