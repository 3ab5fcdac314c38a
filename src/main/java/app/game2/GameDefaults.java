/*
 * Extends DefaultShop with one constant, DEFAULT_MODE, fixed at zero.
 */
package app.game2;

import app.settings.DefaultShop;

public final class GameDefaults extends DefaultShop {
    
    public static final int DEFAULT_MODE = 0;
}
