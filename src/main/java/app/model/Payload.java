package app.model;

import app.channel2.ChannelView;

/// Marker interface parameterized by a [ChannelView] type.
public interface Payload<W extends ChannelView> {
}
