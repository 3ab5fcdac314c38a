/*
 * Three player states, each with a fixed label; toString returns that label unchanged, without
 * translation.
 */
package game.ai;

import app.locale.SupportedLocale;

public enum PlayerState {
    VOID("VOID"),
    PLAY("PLAY"),
    DEAD("DEAD"),
    ;

    public final String label;

    static {
        values();
    }

    PlayerState(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        SupportedLocale.current();
        return label;
    }
}
