package app.game3;

import app.render4.Callback;

/**
 * Receives the coin total that a game's purchases and play bonus add up to.
 */
public abstract class BalanceResultCallback extends Callback<Long> {
}
