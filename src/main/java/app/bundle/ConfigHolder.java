/*
 * Filter-presenter callback that holds the map download provider bridge as its filter source.
 */
package app.bundle;

import app.gamesetup.MapDownloadProviderBridge;

public final class ConfigHolder
	implements BundleFilter.Presenter.Callback
{
	public final BundleFilter.Source holder;

	public ConfigHolder( MapDownloadProviderBridge providerBridge )
	{
		super();
		this.holder = providerBridge;
	}
}
