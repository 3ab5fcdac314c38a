/*
 * Builds the API reference page as a RichText document each time the page view reports a result,
 * then passes the finished document to callback.onLoaded at the end of onResult. Text is appended
 * in a fixed section order: reference, connection, authentication, resources, example and
 * miscellaneous. It uses inline tags such as {CODE}, {BOLD}, {LINE}, {LINK:target} and
 * {TINT:colour}. Resource tables are declared as ServiceSpec objects that hold RouteGroup lists of
 * RouteSpec entries, and ApiRequestBuilder.sendResources writes each set under its database
 * prefix. Sample links combine the product's term address with, where a URL needs an ID, the
 * current principal's session key.
 */
package apidoc;

import app.discovery.ApiRequestBuilder;
import app.discovery.ApiRequestBuilder.RouteGroup;
import app.discovery.ApiRequestBuilder.RouteSpec;
import app.discovery.ApiRequestBuilder.ServiceSpec;
import app.product.ProductText;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.locale.SupportedLocale;
import app.markup.RichText;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;
import app.factory.SceneHost;
import app.city.ConstantNames;
import app.util.CommonUtils;

/**
 * Serves as a PageView.ResultCallback whose single callback method builds a new local document on
 * every call, so no page content carries over from one call to the next.
 */
public final class ApiDocPage implements PageView.ResultCallback
{

	// dependencies
	public final ServerListView.Model view;

	// construct
	public ApiDocPage(ServerListModelImpl view)
	{
		this.view = view;
	}


	// PageView.ResultCallback implementation

	@Override
	public final void onResult(DocumentLoadCallback callback)
	{
		// Locale, product text and game service are read from global holders at call time. A
		// locale change between two calls therefore produces two differently translated pages.
		final SupportedLocale locale = SupportedLocale.current();
		final ProductText product = ProductText.ProductTextHolder.instance;
		// May be null; the branch below tests this first, so the cast is never applied to a null
		// reference.
		final ManagerSet gameService = SceneHost.SceneGlobals.gameService;
		final RichText doc;

		// Used only in the account and profile sample URLs further down; no other part of the page
		// reads it.
		String sessionKey;

		// fall back to a sample ID when no session key is available
		if (gameService != null && ((ManagerSetImpl)gameService).network.poolManager.getPrincipal() != null)
		{
			// Reached only when the service and its principal are both non-null. The cast requires
			// any non-null gameService to be a ManagerSetImpl. getPrincipal is called a second
			// time here, so the key is non-null only if the principal stays the same between the
			// test and this call.
			sessionKey = ((ManagerSetImpl)gameService).network.poolManager.getPrincipal().toString();
		}
		else
		{
			// Fixed literal used when there is no service or no principal, so the account and
			// profile sample links still end in a complete path segment.
			sessionKey = "0001496e38-3de0-0000-000000-00000000";
		}


		// display the generic info first
		doc = RichText.of(null);
		// This is the only level-1 heading. Every later section uses level 2, so a new section
		// should also use level 2 to sit under this title.
		doc.appendHeading(1, Translations.translateWith(locale, "APIReference[i18n]: API Reference"));
		// translateWithFormat receives the two reference URLs as trailing arguments for the {0}
		// and {1} markers, and each one becomes a link target inside {LINK:...}.
		doc.appendRaw(Translations.translateWithFormat(locale, "APIReferenceOverviewETC[i18n]: The API provides a web service to query user information and more. The service follows the {LINK:{0}}REST{/LINK} design guidelines. Resource oriented HTTP URLs provide results in {LINK:{1}}JSON{/LINK} format.", "https://restfulapi.net", "https://www.json.org"));
		// (connection)
		doc.appendHeading(2, Translations.translateWith(locale, "APIConnection[i18n]: Connection"));
		// The two URL forms below differ only at the end: rw is followed directly by the function,
		// while ro-[type] names a table before the function. Neither list entry carries an [i18n]
		// key, and neither is passed through Translations.
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionOverviewETC[i18n]: Resource URLs have the following format."));
		doc.appendList(new String[] {
				"{CODE}{LINE}http(s)://[server](:[port])/api/[path]-db/io-[name]/rw/[func]{/LINE}{/CODE}",
				"{CODE}{LINE}http(s)://[server](:[port])/api/[path]-db/io-[name]/ro-[type]/[func]{/LINE}{/CODE}"
				}, 1, 0);
		// The first item shows the concrete address from ClientHelpers.baseUrl(product.term). Each
		// later item passes appendFormatted a StringBuilder already holding its code label and
		// colon, and appendFormatted's String result becomes the list item.
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionServerETC[i18n]: Our API service is available at the following server address."));
		doc.appendList(new String[] {
				"{CODE}http(s)://[server](:[port]){/CODE}: {CODE}{LINE}" + com.android.billingclient.api.ClientHelpers.baseUrl(product.term) + "{/LINE}{/CODE}",
				CommonUtils.appendFormatted(locale, "APIConnectionServerPathETC[i18n]: Databases available, e.g. {CODE}user{/CODE} for user accounts or {CODE}lair{/CODE} for access to game servers.", new StringBuilder().append("{CODE}[path]-db{/CODE}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionServerNameETC[i18n]: Dataset within a database. For example for the user database, both access to {CODE}user{/CODE} as well as user {CODE}news{/CODE} is available.", new StringBuilder().append("{CODE}io-[name]{/CODE}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionServerRWETC[i18n]: The readable and writable interface for special functionality.", new StringBuilder().append("{CODE}rw{/CODE}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionServerROTypeETC[i18n]: The table name to access (read-ONLY).", new StringBuilder().append("{CODE}ro-[type]{/CODE}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionServerPathTypeETC[i18n]: The function to execute such as {CODE}obj{/CODE} to query data or {CODE}pic{/CODE} to return a related picture.", new StringBuilder().append("{CODE}[func]{/CODE}: "))
				}, 1, 0);
		// In the request item, {0} receives the form-encoding media type, so the type string
		// itself stays outside the translated text.
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionFormatsETC[i18n]: The following data formats are utilized."));
		doc.appendList(new String[] {
				Translations.translateWith(locale, "APIConnectionFormatCharsetETC[i18n]: {BOLD}Charset{/BOLD}: {CODE}UTF-8{/CODE} is used throughout for request and response data."),
				Translations.translateWithFormat(locale, "APIConnectionFormatRequestETC[i18n]: {BOLD}Request Parameters{/BOLD}: encoded as {CODE}{0}{/CODE} (same as for HTML forms).", "application/x-www-form-urlencoded"),
				Translations.translateWith(locale, "APIConnectionFormatResponseETC[i18n]: {BOLD}Response{/BOLD}: output is delivered in {CODE}JSON{/CODE} format for text. Image data is returned as image in binary format and defaults to {CODE}PNG{/CODE}.")
				}, 1, 0);
		// Uses the same label-plus-explanation pattern as the server list, with one item per HTTP
		// method in the order GET, POST, PUT, DELETE, PATCH.
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionMethodsETC[i18n]: The following connection methods over HTTP are available."));
		doc.appendList(new String[] {
				CommonUtils.appendFormatted(locale, "APIConnectionMethodGETETC[i18n]: to read. The ONLY method that supports URL query parameters!", new StringBuilder().append("{BOLD}GET{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionMethodPOSTETC[i18n]: to add new data incl. other misc. commands.", new StringBuilder().append("{BOLD}POST{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionMethodPUTETC[i18n]: to alter/change.", new StringBuilder().append("{BOLD}PUT{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionMethodDELETEETC[i18n]: to remove.", new StringBuilder().append("{BOLD}DELETE{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionMethodPATCHETC[i18n]: to partially update.", new StringBuilder().append("{BOLD}PATCH{/BOLD}: "))
				}, 1, 0);
		// Eleven status codes in ascending numeric order, each a bold code label followed by its
		// translated meaning. Adding a code means adding one appendFormatted line at its numeric
		// position.
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionResponseCodesETC[i18n]: The follow response codes are utilized."));
		doc.appendList(new String[] {
				CommonUtils.appendFormatted(locale, "APIConnectionStatus200ETC[i18n]: if OK.", new StringBuilder().append("{BOLD}200{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus204ETC[i18n]: if OK and also indicates there will be no data sent (blank).", new StringBuilder().append("{BOLD}204{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus400ETC[i18n]: bad request with e.g. input missing.", new StringBuilder().append("{BOLD}400{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus401ETC[i18n]: illegal access data, e.g. SALT wrong.", new StringBuilder().append("{BOLD}401{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus403ETC[i18n]: illegal access (insufficient permissions).", new StringBuilder().append("{BOLD}403{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus404ETC[i18n]: not found, i.e. missing location.", new StringBuilder().append("{BOLD}404{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus405ETC[i18n]: method not allowed, e.g. GET instead of POST.", new StringBuilder().append("{BOLD}405{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus410ETC[i18n]: not found, but existed before (it's permanently gone!).", new StringBuilder().append("{BOLD}410{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus429ETC[i18n]: too many requests per time (will temporarily block the user).", new StringBuilder().append("{BOLD}429{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus500ETC[i18n]: internal error (something went wrong, could also be an input error).", new StringBuilder().append("{BOLD}500{/BOLD}: ")),
				CommonUtils.appendFormatted(locale, "APIConnectionStatus501ETC[i18n]: upcoming methods that aren't implemented yet.", new StringBuilder().append("{BOLD}501{/BOLD}: "))
				}, 1, 0);
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionResponseErrorETC[i18n]: For most error codes a more detailed error message is sent via a JSON."));
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionServerExampleETC[i18n]: Below are a few sample URLs."));
		{
			// The size must match the five assignments below. A sixth sample needs a larger array,
			// and a slot left unassigned stays null when the array is passed to appendList.
			final String[] samples = new String[5];

			final StringBuilder serverTime = new StringBuilder();
			// Each sample starts the same way: appendTranslationIn receives the label key and the
			// ": {LINK:" opener. After it, the URL target, a closing brace, the display text and
			// {/LINK} are appended.
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "ServerTimeMS[i18n]: Server Time (ms)", serverTime, ": {LINK:");
			// The suffix carries the path, the closing brace of the link target, the same path as
			// display text, and {/LINK}. Preceded by the term T, the target is
			// T/api/user-db/io-user/rw/run-sync while only /api/user-db/io-user/rw/run-sync is
			// shown.
			samples[0] = ConstantNames.appendBoth(serverTime, product.term, "/api/user-db/io-user/rw/run-sync}/api/user-db/io-user/rw/run-sync{/LINK}");

			final StringBuilder accountInfo = new StringBuilder();
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "AccountInfo[i18n]: Account Info", accountInfo, ": {LINK:");
			// Built inline because the session key goes between the path and the closing brace.
			// With key K, the target ends in /ro-account/obj/K while the visible text ends in
			// /obj/..., so the key is in the link but not printed.
			samples[1] = accountInfo.append(product.term).append("/api/user-db/io-user/ro-account/obj/").append(sessionKey).append("}/api/user-db/io-user/ro-account/obj/...{/LINK}").toString();

			final StringBuilder profilePicture = new StringBuilder();
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "ProfilePicture[i18n]: Profile Picture", profilePicture, ": {LINK:");
			// Same construction as the account sample, using the pic function. The response format
			// list above says pic returns image data rather than JSON.
			samples[2] = profilePicture.append(product.term).append("/api/user-db/io-user/ro-profile/pic/").append(sessionKey).append("}/api/user-db/io-user/ro-profile/pic/...{/LINK}").toString();

			final StringBuilder connectedToChat = new StringBuilder();
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "ConnectedToChat[i18n]: Connected to Chat", connectedToChat, ": {LINK:");
			// Targets the same io-user-chat get-size function that the HTML example further down
			// calls with $.getJSON.
			samples[3] = ConstantNames.appendBoth(connectedToChat, product.term, "/api/user-db/io-user-chat/rw/get-size}/api/user-db/io-user-chat/rw/get-size{/LINK}");

			final StringBuilder gameServers = new StringBuilder();
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "GameServers[i18n]: Game Servers", gameServers, ": {LINK:");
			// The only sample on lair-db. The io-room sheet listing it opens is the one declared
			// in the lair resource block below.
			samples[4] = ConstantNames.appendBoth(gameServers, product.term, "/api/lair-db/io-room/ro-sheet/obj-list}/api/lair-db/io-room/ro-sheet/obj-list{/LINK}");

			// Passed with the same 1, 0 arguments as the other plain lists on the page.
			doc.appendList(samples, 1, 0);
		}
		doc.appendRaw(Translations.translateWith(locale, "APIConnectionServerExampleFullETC[i18n]: For a full example showing how to obtain and list the rankings, visit the following page."));
		{
			// A one-element array keeps the leaderboard link in the same list form as the samples
			// above.
			final String[] leaderboard = new String[1];

			final StringBuilder webLeaderboard = new StringBuilder();
			androidx.activity.result.ScreenHelpers.appendTranslationIn(locale, "WebLeaderboard[i18n]: Web Leaderboard", webLeaderboard, ": {LINK:");
			// Unlike the API samples, this link is built from product.link, not product.term.
			leaderboard[0] = ConstantNames.appendBoth(webLeaderboard, product.link, "/ranking.html}ranking.html{/LINK}");

			doc.appendList(leaderboard, 1, 0);
		}
		// (api-key)
		doc.appendHeading(2, Translations.translateWith(locale, "APIAuthentication[i18n]: Authentication"));
		// {0} receives the complete header text, so translators see only the sentence around the
		// code span. The list that follows shows one header line with a sample key.
		doc.appendRaw(Translations.translateWithFormat(locale, "APIAuthenticationOverviewETC[i18n]: An API key is required to access some of the resources. The key has to be set as a requests header field {CODE}{0}{/CODE}.", "Authorization: APIKey <key>"));
		doc.appendList(new String[] { "{CODE}Authorization: APIKey ak_0123456789abcdef...{/CODE}" }, 1, 0);
		// The three items are ordered steps: fetch the salt, POST name, pass and salt to gen-auth,
		// then read the auth field from the JSON reply. This is the only list passed 4 and 1
		// instead of 1 and 0. In the middle item, the closing {/LINE}{/CODE} is appended after the
		// translateWith call, and the parameter lines are joined with newlines, so the whole POST
		// block is one list item.
		doc.appendRaw(Translations.translateWith(locale, "APIAuthenticationGenerateETC[i18n]: The API key for a specific path can be generated as follows via POST request."));
		doc.appendList(new String[] {
				Translations.translateWithFormat(locale, "ObtainSaltViaXETC[i18n]: Obtain SALT via {CODE}{LINK:{0}}/api/.../rw/api-salt{/LINK}{/CODE} function.", com.android.billingclient.api.ClientHelpers.withScheme(product.term, true) + "/api/user-db/io-user/rw/api-salt"),
				Translations.translateWith(locale, "{CODE}{BOLD}POST{/BOLD} {LINE}" + com.android.billingclient.api.ClientHelpers.withScheme(product.term, true) + "/api/user-db/io-user/rw/gen-auth") + "{/LINE}{/CODE}"
						+ "\n" + Translations.translateWith(locale, "Parameter {CODE}name{/CODE}: The login username.")
						+ "\n" + Translations.translateWith(locale, "Parameter {CODE}pass{/CODE}: The login password.")
						+ "\n" + Translations.translateWith(locale, "Parameter {CODE}salt{/CODE}: SALT for resource path."),
				Translations.translateWith(locale, "ParseAPIKeyFromJSONETC[i18n]: Parse API key from JSON response:") + "\n" +
				"{CODE}^[ \"auth\": \"ak_0123456789abcdef...\" ^]{/CODE}"
				}, 4, 1);
		// gen-auth takes a salt, so a key belongs to one salt and thus to one resource path. The
		// salt-related limits below follow from that.
		doc.appendRaw(Translations.translateWith(locale, "APIAuthenticationLimitationsETC[i18n]: The API key for a resource path does not expire. It can be stored permanently. However, the following limitations apply:"));
		doc.appendList(new String[] {
				Translations.translateWith(locale, "APIAuthenticationLimitPasswordChangeETC[i18n]: The API key has to be re-generated if the password is changed."),
				Translations.translateWith(locale, "APIAuthenticationLimitSaltChangedETC[i18n]: If the SALT changes, the API key needs to be updated as well (not likely)."),
				Translations.translateWith(locale, "APIAuthenticationLimitResourcePathsETC[i18n]: The SALT for some resource paths, especially secondary game servers, is different. For those SALTs, a specific API key has to be generated to access the resource."),
				Translations.translateWith(locale, "APIAuthenticationSecureHttpsETC[i18n]: Please use a secure HTTP connection, i.e. {CODE}{LINE}https://...{/LINE}{/CODE} for all requests that generate or use authentication keys.")
				}, 1, 0);
		// The two string pieces are joined before translation, so a single key covers both
		// sentences as one text.
		doc.appendRaw(Translations.translateWith(locale, "APIAuthenticationAfterwordETC[i18n]: Confused? The good news is, the API key is currently not required for most operations.  "+
				"Only specific restricted resources require an API key for access."));
		// (resources)
		doc.appendHeading(2, Translations.translateWith(locale, "APIResourcesX[i18n]: Resources"));
		// Each sendResources call below writes one database block. Its string argument is the
		// [path] of [path]-db, and its ServiceSpec array lists the io-[name] datasets inside it,
		// e.g. "user" with user-chat gives /api/user-db/io-user-chat.
		doc.appendRaw(Translations.translateWith(locale, "APIResourcesOverviewETC[i18n]: Below is the list of available resources for the API each for a specific resource {CODE}[path]-db{/CODE} (database)."));

		// helper layout
		{
			// Path forms shared by the route specs below. Two-element arrays pair a path-style
			// form with a get-style query form, and single-element arrays have one form only. Each
			// array is reused by several routes across services, so editing one here changes every
			// route built from it.
			final String [] gOBJS  = new String[] { "obj/<id>",   "get?id=<id>" };
			final String [] gPIC   = new String[] { "pic/<id>",   "get-pict?id=<id>" };
			final String [] gSheet = new String[] { "obj-list",   "get-list?start=<start>&limit=<limit>" };
			final String [] gSize  = new String[] { "get-size" };
			final String [] gSizeU = new String[] { "get-size?user=<user-ID>" };
			final String [] gList  = new String[] { "obj-list?user=<user-ID>", "get-list?user=<user-ID>&start=<start>&limit=<limit>" };
			// A comma-separated ID list; every route that uses it declares a required ids
			// parameter.
			final String [] gARR   = new String[] { "arr/<id>[,<id>]*" };

			// news resource (listed together with the user database)
			final ServiceSpec news = ServiceSpec.create("news", "APIResourceNameNewsOverviewETC[i18n]: The {CODE}io-news{/CODE} dataset provides access to news entries posted.");
			{
				final RouteSpec route;
				final RouteGroup group;

				// The group name fills the [type] slot of ro-[type]; the account, profile and
				// sheet samples above follow this pattern.
				group = RouteGroup.create("entry");
				{
					route = RouteSpec.create(gSheet, "NewsEntryOutputETC[i18n]: Returns news entries.");
					route.addOptionalParam("start", "The start index (defaults to 0).");
					route.addOptionalParam("limit", "The max. number to return (capped).");
					group.routes.add(route);
				}
				news.groups.add(group);
			}
			// user resource
			final ServiceSpec user = ServiceSpec.create("user", "APIResourceNameUserOverviewETC[i18n]: The {CODE}io-user{/CODE} dataset provides access to user related information such as username, account status, creation date, last login date, profile picture and more.");
			{
				final RouteGroup group;

				// A null group name collects the functions reached directly under rw rather than
				// under ro-[type], as the rw/run-sync and rw/api-salt URLs on this page show.
				group = RouteGroup.create(null);
				{
					final RouteSpec route;

					// singlePath takes one path string, whereas create takes one of the shared
					// form arrays above.
					route = RouteSpec.singlePath("api-salt", "ReturnsTheSaltETC[i18n]: Returns the salt.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("net", "ObtainRemoteIPETC[i18n]: Our remote IP as seen by the server.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-ping", "PingsTheResourceETC[i18n]: Pings the resource.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-sync", "ResourceTimeETC[i18n]: Resource time.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("get-conf", "ResourceConfigurationETC[i18n]: Resource configuration.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					// These three parameters are the same ones listed in the gen-auth POST step of
					// the authentication section, so a rename here means changing that list as
					// well.
					route = RouteSpec.singlePath("gen-auth", "GeneratesAPIKeyETC[i18n]: Generates API key.");
					route.addRequiredParam("name", "TheLoginUsernameETC[i18n]: The login username.");
					route.addRequiredParam("pass", "TheLoginPasswordETC[i18n]: The login password.");
					route.addRequiredParam("salt", "SALTForResourceETC[i18n]: SALT for resource path.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					// The query string is written into the path, and name is also declared as a
					// required parameter, so it appears in both places.
					route = RouteSpec.singlePath("has-user?name=<name>", "UserExistsCheckETC[i18n]: Check if user exists.");
					route.addRequiredParam("name", "TheLoginUsernameETC[i18n]: The login username.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("get-user?name=<name>", "ReturnUserIDETC[i18n]: The user ID for a username.");
					route.addRequiredParam("name", "TheLoginUsernameETC[i18n]: The login username.");
					group.routes.add(route);
				}
				user.groups.add(group);
			}
			{
				final RouteGroup group;

				group = RouteGroup.create("account");
				{
					final RouteSpec route;

					// The user ID goes either after obj/ in the path or into the id query of get,
					// following the two gOBJS forms.
					route = RouteSpec.create(gOBJS, "UserAccountInformationETC[i18n]: User account information.");
					route.addRequiredParam("id", "The user ID.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gARR, "UserAccountInformationListETC[i18n]: User account information list.");
					route.addRequiredParam("ids", "The user IDs.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					// Takes the same user ID as the account object route, and the description
					// states it matches the profile picture.
					route = RouteSpec.create(gPIC, "UserAccountPictureETC[i18n]: User account picture (same as profile).");
					route.addRequiredParam("id", "The user ID.");
					group.routes.add(route);
				}
				user.groups.add(group);
			}
			{
				final RouteGroup group;

				group = RouteGroup.create("profile");
				{
					final RouteSpec route;

					// The profile group repeats the account group's three forms in the same order:
					// single object, ID list, picture.
					route = RouteSpec.create(gOBJS, "UserProfileInformationETC[i18n]: User profile information.");
					route.addRequiredParam("id", "The user ID.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gARR, "UserProfileInformationListETC[i18n]: User profile information list.");
					route.addRequiredParam("ids", "The user IDs.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gPIC, "UserProfilePictureETC[i18n]: User profile picture.");
					route.addRequiredParam("id", "The user ID.");
					group.routes.add(route);
				}
				user.groups.add(group);
			}
			// Unlike the other service descriptions, this one is formatted before
			// ServiceSpec.create, with "user" filling {0}, so the text reads io-user-chat to match
			// the service name user-chat.
			final ServiceSpec userChat = ServiceSpec.create("user-chat", Translations.translateFormat("APIResourceNameChatOverviewETC[i18n]: The {CODE}io-{0}-chat{/CODE} dataset provides access to the chat system.", "user"));
			{
				final RouteGroup group = RouteGroup.create(null);
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("get-size", "ReturnsTheNumberOfChatUsersETC[i18n]: Returns the number of connected chat users.");
					group.routes.add(route);
				}
				userChat.groups.add(group);
			}
			// All three user-db datasets go into one call. The array order is user, userChat,
			// news, while news is declared first above.
			ApiRequestBuilder.sendResources(locale, doc, "user", new ServiceSpec[] { user, userChat, news });
			// ranking resource
			{
				// Shares the five rw functions api-salt, net, run-ping, run-sync and get-conf with
				// the lair, play and game services. The user service has these five plus gen-auth
				// and the two name lookups.
				final ServiceSpec srv = ServiceSpec.create("rank", "APIResourceNameRankOverviewETC[i18n]: The {CODE}io-rank{/CODE} dataset provides access to ranking and ratings.");
				{
					final RouteGroup group = RouteGroup.create(null);
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("api-salt", "ReturnsTheSaltETC[i18n]: Returns the salt.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("net", "ObtainRemoteIPETC[i18n]: Our remote IP as seen by the server.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("run-ping", "PingsTheResourceETC[i18n]: Pings the resource.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("run-sync", "ResourceTimeETC[i18n]: Resource time.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("get-conf", "ResourceConfigurationETC[i18n]: Resource configuration.");
						group.routes.add(route);
					}
					srv.groups.add(group);
				}
				{
					final RouteGroup group = RouteGroup.create("echelon");
					{
						final RouteSpec route;

						route = RouteSpec.create(gSheet, "RankEchelonListOutputETC[i18n]: Returns available standings.");
						// kind and type are required but do not appear in the gSheet path forms,
						// so they show up only in the parameter list.
						route.addRequiredParam("kind", "The table type index number.");
						route.addRequiredParam("type", "The type of user account.");
						route.addOptionalParam("start", "The start index (defaults to 0).");
						route.addOptionalParam("limit", "The max. number to return (capped).");
						group.routes.add(route);
					}
					srv.groups.add(group);
				}
				{
					final RouteGroup group = RouteGroup.create("ranking");
					{
						final RouteSpec route;

						route = RouteSpec.create(gOBJS, "UserRankingInformationETC[i18n]: Returns a single rating.");
						// The ID joins a kind number and a user ID with a colon; for kind 2 and
						// user U the value is 2:U.
						route.addRequiredParam("id", "The ID in the format \"<kind-nr>:<user-id>\".");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.create(gARR, "RankRankingListOutputETC[i18n]: Returns selected rating.");
						route.addRequiredParam("ids", "The IDs in the format \"<kind-nr>:<user-id>\".");
						group.routes.add(route);
					}
					srv.groups.add(group);
				}
				// Uses rank as the database prefix, following the same pattern as the user-db
				// samples.
				ApiRequestBuilder.sendResources(locale, doc, "rank", new ServiceSpec[] { srv });
			}
			// lair resource
			{
				// The dataset is named room, but it is written under lair-db by the sendResources
				// call below, matching the /api/lair-db/io-room/ro-sheet/obj-list sample.
				final ServiceSpec srv = ServiceSpec.create("room", "APIResourceNameLairOverviewETC[i18n]: The {CODE}io-room{/CODE} dataset provides access " +
						"to available game servers and details on how to connect to them via API.");
				{
					final RouteGroup group = RouteGroup.create(null);
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("api-salt", "ReturnsTheSaltETC[i18n]: Returns the salt.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("net", "ObtainRemoteIPETC[i18n]: Our remote IP as seen by the server.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("run-ping", "PingsTheResourceETC[i18n]: Pings the resource.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("run-sync", "ResourceTimeETC[i18n]: Resource time.");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						route = RouteSpec.singlePath("get-conf", "ResourceConfigurationETC[i18n]: Resource configuration.");
						group.routes.add(route);
					}
					srv.groups.add(group);
				}
				{
					final RouteGroup group = RouteGroup.create("sheet");
					{
						final RouteSpec route;

						route = RouteSpec.create(gSheet, "RoomListOutputETC[i18n]: Returns available game servers.");
						route.addOptionalParam("start", "The start index (defaults to 0).");
						route.addOptionalParam("limit", "The max. number to return (capped).");
						group.routes.add(route);
					}
					{
						final RouteSpec route;

						// gSize has only the bare get-size form, and this route declares no
						// parameters.
						route = RouteSpec.create(gSize, "RoomSizeOutputETC[i18n]: Returns the number of rooms.");
						group.routes.add(route);
					}
					srv.groups.add(group);
				}
				// Here lair is the database and room is the dataset. The room database used later
				// for play and game is a separate prefix.
				ApiRequestBuilder.sendResources(locale, doc, "lair", new ServiceSpec[] { srv });
			}
			// play resource
			final ServiceSpec play = ServiceSpec.create("play", "APIResourceNamePlayOverviewETC[i18n]: The {CODE}io-play{/CODE} dataset provides access to "
					+ "{BOLD}plays{/BOLD} which can have one or more {BOLD}games{/BOLD}. A play can be a tournament, league or a single match.");
			{
				// Each ServiceSpec gets its own groups, so the five shared rw functions are
				// declared again here, just as for rank and lair.
				final RouteGroup group = RouteGroup.create(null);
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("api-salt", "ReturnsTheSaltETC[i18n]: Returns the salt.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("net", "ObtainRemoteIPETC[i18n]: Our remote IP as seen by the server.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-ping", "PingsTheResourceETC[i18n]: Pings the resource.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-sync", "ResourceTimeETC[i18n]: Resource time.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("get-conf", "ResourceConfigurationETC[i18n]: Resource configuration.");
					group.routes.add(route);
				}
				play.groups.add(group);
			}
			{
				final RouteGroup group = RouteGroup.create("sheet");
				{
					final RouteSpec route;

					route = RouteSpec.create(gSheet, "PlayListOutputETC[i18n]: Returns the plays list.");
					route.addOptionalParam("start", "The start index (defaults to 0).");
					route.addOptionalParam("limit", "The max. number to return (capped).");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gSize, "PlayListSizeOutputETC[i18n]: Returns the number of plays.");
					group.routes.add(route);
				}
				play.groups.add(group);
			}
			{
				// Both enrol forms need a user: gList and gSizeU carry user in their query text,
				// and every route in this group also declares it as required.
				final RouteGroup group = RouteGroup.create("enrol");
				{
					final RouteSpec route;

					route = RouteSpec.create(gList, "PlayJoinOutputETC[i18n]: Returns the list of plays a user has joined. Includes the user's status also.");
					route.addRequiredParam("user", "The user-ID to return the list for.");
					route.addOptionalParam("start", "The start index (defaults to 0).");
					route.addOptionalParam("limit", "The max. number to return (capped).");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gSizeU, "PlayJoinSizeOutputETC[i18n]: Returns the number plays a user has joined.");
					route.addRequiredParam("user", "The user-ID to return the count for.");
					group.routes.add(route);
				}
				play.groups.add(group);
			}
			// game resource
			final ServiceSpec game = ServiceSpec.create("game", "APIResourceNameGameOverviewETC[i18n]: The {CODE}io-game{/CODE} dataset provides access to " +
					"{BOLD}games{/BOLD}. A game is a single executed actual game. It can belong to a tournament, league or be a regular match.");
			{
				// The game service mirrors play: a null group with the same five functions, then
				// sheet and enrol groups built from the same forms and parameters.
				final RouteGroup group = RouteGroup.create(null);
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("api-salt", "ReturnsTheSaltETC[i18n]: Returns the salt.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("net", "ObtainRemoteIPETC[i18n]: Our remote IP as seen by the server.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-ping", "PingsTheResourceETC[i18n]: Pings the resource.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("run-sync", "ResourceTimeETC[i18n]: Resource time.");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.singlePath("get-conf", "ResourceConfigurationETC[i18n]: Resource configuration.");
					group.routes.add(route);
				}
				game.groups.add(group);
			}
			{
				final RouteGroup group = RouteGroup.create("sheet");
				{
					final RouteSpec route;

					route = RouteSpec.create(gSheet, "GameListOutputETC[i18n]: Returns the games list.");
					route.addOptionalParam("start", "The start index (defaults to 0).");
					route.addOptionalParam("limit", "The max. number to return (capped).");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gSize, "GameSizeSizeOutputETC[i18n]: Returns the number of games.");
					group.routes.add(route);
				}
				game.groups.add(group);
			}
			{
				final RouteGroup group = RouteGroup.create("enrol");
				{
					final RouteSpec route;

					route = RouteSpec.create(gList, "GameJoinOutputETC[i18n]: Returns the list of games a user has joined. Includes the user's status also.");
					route.addRequiredParam("user", "The user-ID to return the list for.");
					route.addOptionalParam("start", "The start index (defaults to 0).");
					route.addOptionalParam("limit", "The max. number to return (capped).");
					group.routes.add(route);
				}
				{
					final RouteSpec route;

					route = RouteSpec.create(gSizeU, "GameJoinSizeOutputETC[i18n]: Returns the number games a user has joined.");
					route.addRequiredParam("user", "The user-ID to return the count for.");
					group.routes.add(route);
				}
				game.groups.add(group);
			}
			// play and game are written under the room database. The note that follows tells
			// readers that this database's address comes from lair-db, not from the base URL shown
			// earlier.
			ApiRequestBuilder.sendResources(locale, doc, "room", new ServiceSpec[] { play, game });

			// {0} receives the same baseUrl(product.term) value shown in the connection section,
			// naming the exact address that does not apply to io-play and io-game.
			doc.appendRaw(Translations.translateWithFormat(locale, "APIResourcePathRoomImportantETC[i18n]: IMPORTANT: The {CODE}{LINE}http(s)://...{/LINE}{/CODE} server address for {CODE}io-play{/CODE} and {CODE}io-game{/CODE} has to be obtained via {CODE}lair-db{/CODE}. The URL is NOT {CODE}{LINE}{0}{/LINE}{/CODE} unless specified otherwise.", com.android.billingclient.api.ClientHelpers.baseUrl(product.term)));
		}
		// (code example)
		doc.appendHeading(2, Translations.translateWith(locale, "APIExample[i18n]: Example"));
		// {0} is the jQuery site. The monospace HTML block appended right after this paragraph is
		// the example it introduces.
		doc.appendRaw(Translations.translateWithFormat(locale, "APIExampleOverviewETC[i18n]: Below is a simple " +
				"example of a web page in HTML format that connects to the server and display the number " +
				"of users connected to the chat. {LINK:{0}}JQuery{/LINK} is used as a helper class to " +
				"connect to the server and update the web page.", "https://jquery.com/"));
		// The TINT values are ARGB hex colours for the displayed code. product.term is placed
		// inside a single-quoted JavaScript string, so the page script calls the same server as
		// the samples.
		doc.appendMonospace(new StringBuilder()
			.append("{TINT:ff909090}<!DOCTYPE html>\n"
			+ "<html>\n"
			+ "<head>\n{/TINT}"

			+"{TINT:ffd0d0d0}    <!-- HTML Title: title of our document. -->\n{/TINT}"
			+"{TINT:ff909090}    <title>API Example</title>\n{/TINT}"

			+"{TINT:ffd0d0d0}    <!-- JQuery: helper class for network I/O. -->\n{/TINT}"
			+"{TINT:ff909090}    <script src=\"https://code.jquery.com/jquery-3.3.1.min.js\"></script>\n" + "</head>\n" + "<body>\n{/TINT}"

			+"{TINT:ffd0d0d0}    <!-- HTML: number of connected users will go here. -->\n{/TINT}"
			+"{TINT:fff3d804}    Connected Users: <span id=\"connected-id\">...</span>\n{/TINT}"

			+"{TINT:ffd0d0d0}    <!-- JavaScript: we use JQuery to load the user count. -->\n{/TINT}"
			+"{TINT:ff909090}    <script>\n{/TINT}"

			+"{TINT:ffd0d0d0}        // call the URL and load number of users\n{/TINT}"
			+"{TINT:fff3d804}        var api = '").append(product.term).append("';\n"
			+"        $.getJSON(api + '/api/user-db/io-user-chat/rw/get-size', function(json) {\n{/TINT}"

			+"{TINT:ffd0d0d0}            // result received: update the HTML with the # of users\n{/TINT}"
			+"{TINT:fff3d804}            $('#connected-id').html(json.size);\n" + "        });\n{/TINT}"
			+"{TINT:ff909090}    </script>\n" + "</body>\n" + "</html>\n{/TINT}")
			.toString());
		// Refers to the monospace block appended just before it.
		doc.appendRaw(Translations.translateWith(locale, "APIExampleHowToETC[i18n]: Save the above example as {CODE}example.html{/CODE} and open it in a browser."));
		// (misc.)
		doc.appendHeading(2, Translations.translateWith(locale, "APIMiscellaneous[i18n]: Miscellaneous"));
		// This is the last paragraph of the page. Right after it, the finished document goes to
		// callback.onLoaded, which runs once per onResult call and only after every section has
		// been appended.
		doc.appendRaw(Translations.translateWith(locale, "APIMiscellaneousOverviewETC[i18n]: Please provide " +
				"feedback if you would like to see additional functionality that's currently not available. " +
				"Also contact us to improve the documentation and request explanations if needed."));
		// (done)
		callback.onLoaded(doc);
	}

}
