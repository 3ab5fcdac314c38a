/*
 * Lists the proxy settings, each with a key and a display text. toString translates the display
 * text for the default locale through Translations. VALUES caches values(), and getAll returns
 * that array.
 */
package app.proxy;

import app.locale.SupportedLocale;
import markup.Translations;

public
enum
ProxyMode
{
	UNDEFINED
	(
		"undefined", 
		"Undefined[i18n]: Undefined"
	),
	PROXY_NONE 
	(
		"proxy-none", 
		"NoProxy[i18n]: No Proxy"
	),
	PROXY_AUTO 
	(
		"proxy-auto", 
		"ProxyAuto[i18n]: Proxy: Auto-Detect"
	),
	PROXY 
	(
		"proxy", 
		"ProxyConf[i18n]: Proxy: Custom..."
	),
	;
	
	public final static ProxyMode[] VALUES = values();

	public static final ProxyMode[] getAll() { return VALUES; }

	public final String key;
	public final String displayName;
	
	ProxyMode( final String key, final String displayName )
	{
		this.key = key;
		this.displayName = displayName;
	}
	
	@Override
	public final 
	String 
	toString() 
	{ 
		return Translations.translateWith(SupportedLocale.getDefault(), this.displayName);
   	}
}
