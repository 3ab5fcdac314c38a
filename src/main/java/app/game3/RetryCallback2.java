package app.game3;

import app.inventory.purchase.PayWithCoinsPage;

/**
 * Retries creating the game once coin payment succeeds.
 */
public final class RetryCallback2 implements PayWithCoinsPage.PayWithCoinsListener {
    public final CreateGameScreen.CreateGameController.CreateGameAdapter adapter;

    public RetryCallback2(CreateGameScreen.CreateGameController.CreateGameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onPaid() {
        CreateGameScreen.CreateGameController.createGame(adapter.controller.outer);
    }
}
