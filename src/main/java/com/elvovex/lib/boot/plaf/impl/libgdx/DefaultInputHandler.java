/*
 * Touch handler that adds nothing to Touch.TouchBase and keeps its inherited behaviour.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import input.Touch;

public final class DefaultInputHandler extends Touch.TouchBase {
}
