/*
 * Abstract root widget whose host is a TileLayerHolder built from the style provider and exposed
 * as an ItemSet. A style change replaces the holder, and hover updates and background painting do
 * nothing.
 */
package app.ui7;

import app.font.StyleParser;

import app.layers.TileLayerHolder;

import app.layout3.UiProvider;

import app.widget2.BaseWidget;

import app.graphics.Canvas;
import graphics.FrameEvent;

import model.ItemSet;

public abstract class BaseRootLayout extends BaseWidget {

	public BaseRootLayout() {
		super(new TileLayerHolder<>((StyleParser) UiProvider.Holder.instance));
	}

	@Override
	public final ItemSet getHost() {
		return (ItemSet) host;
	}

	@Override
	public final void setStyle(final UiProvider style) {
		replaceHost(new TileLayerHolder<>((StyleParser) style));
	}

	@Override
	public void updateHover(final FrameEvent event) {
	}

	@Override
	public void paintBackground(final Canvas canvas) {
	}

}
