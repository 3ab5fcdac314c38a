/*
 * Type key used as ScreenBridge.TYPE; its resolver is a ScreenSessionType.
 */
package app.chat;

import app.view2.Resolvers;

final class ScreenBridgeFactory
extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new ScreenSessionType();
    }
}
