package app.game3;

/**
 * Links a delete game view back to its screen, whose result listener the view's callbacks reach.
 */
final class DeleteNoCallbackListenerHolder implements DeleteGameScreen.DeleteGameBase.DeleteMarker {
    final DeleteGameScreen outer;

    DeleteNoCallbackListenerHolder(final DeleteGameScreen outer) {
        this.outer = outer;
    }
}
