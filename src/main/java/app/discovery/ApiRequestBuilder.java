/*
 * Renders API documentation for discovery-backed services into a RichText response. sendResources
 * writes one heading for the service. Then, for each ServiceSpec, it writes the translated path
 * text and a list whose items are the routes of all its RouteGroups. ServiceSpec, RouteGroup,
 * RouteSpec and RequestParam are plain holders, filled through their factory and add methods
 * before sendResources reads them. Route text is built from markup tokens such as {CODE}, {BOLD}
 * and {LINE}.
 */
package app.discovery;

import app.locale.SupportedLocale;
import app.markup.RichText;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.store2.ObjectList;
import markup.Translations;

public final class ApiRequestBuilder {

	public static void sendResources(SupportedLocale language, RichText response, String serviceName, ServiceSpec... specs){
		response.appendHeading(2, Translations.translateWithFormat(language, "APIResourcePathX[i18n]: Resource Path: {CODE}{0}{/CODE}", serviceName));

		for(int j = 0; j < specs.length; j++) {
			ServiceSpec spec = specs[j];
			response.appendRaw(Translations.translateWith(language, spec.path));

			
			// One list per service; each route becomes an item of it
			int countstim = spec.groups.size * 2 * 4;
			ListFormatter wrap = new ListFormatter();
			wrap.items = new ObjectList<>(countstim, 0);
			wrap.numberStyle = 0;
			wrap.boldMode = 0;
			wrap.itemType = 1;
			wrap.applyMarkers();
			wrap.numberStyle = 0;
			wrap.applyMarkers();
			wrap.boldMode = 0;
			wrap.applyMarkers();
			response.add(wrap);
			
			for(int h = 0; h < spec.groups.size; h++) {
				RouteGroup group = spec.groups.get(h);
				String rootName;
				
				// A null prefix marks the read-write group, and any other prefix gives a read-only
				// "ro-<prefix>" segment. For example, serviceName "shop", spec.name "items" and
				// prefix "eu" give "/api/shop-db/io-items/{BOLD}ro-eu{/BOLD}/".
				if(group.prefix == null) {
					rootName = "/api/" + serviceName + "-db/io-" + spec.name + "/{BOLD}rw{/BOLD}/";
				}
				else {
					rootName = "/api/" + serviceName + "-db/io-" + spec.name + "/{BOLD}ro-" + group.prefix + "{/BOLD}/";
				}
				
				for(int i = 0; i < group.routes.size; i++) {
					RouteSpec route = group.routes.get(i);
					String paths = "";

					// Each alternative path of a route becomes its own line, with the method in
					// bold, and lines are joined by newlines with none at the end. For example,
					// GET with path "list" gives "{CODE}{BOLD}GET{/BOLD}
					// {LINE}<rootName>list{/LINE}{/CODE}".
					for(int p = 0; p < route.paths.length; p++) {
						if(paths.length() > 0) {
							paths += "\n";
						}
						paths = paths + "{CODE}{BOLD}" + route.method + "{/BOLD} {LINE}" + rootName + route.paths[p] + "{/LINE}{/CODE}";
					}
					
					String params = "";
					// Parameters render in the order they were added, as "Parameter
					// {CODE}name{/CODE} (optional): description", and only optional ones get the
					// marker.
					for(int q = 0; q < route.params.size; q++) {
						RequestParam param = route.params.get(q);
						
						if(params.length() > 0) {
							params += "\n";
						}
						StringBuilder paramSB = new StringBuilder().append(params).append("Parameter {CODE}").append(param.name).append("{/CODE}")
								.append(param.optional ? " (optional)" : "").append(": ");
						params = paramSB.append(Translations.translateWith(language, param.description)).toString();
					}
					
					
					// Paths, the translated description and the parameter lines are joined by
					// newlines, so a route without parameters ends in a trailing newline.
					String point = paths + "\n" + Translations.translateWith(language, route.description) + "\n" + params;
					
					// Inserting at the current size appends, so items follow group order, then
					// route order within each group.
					int index = wrap.items.size;
					ListItem item = ListItem.fromText(point);
					wrap.items.insert(index, item);
					wrap.applyMarkers();
				}
			}
		}
	}
	

	public static final class ServiceSpec{
		
		/**
		 * The spec starts with an empty group list, and callers add RouteGroups before passing it
		 * to sendResources.
		 */
		public static ServiceSpec create(String name, String path) {
			ServiceSpec result = new ServiceSpec();
			result.name = name;
			result.path = path;
			result.groups = new ObjectList<>(4, 0);
			
			return result;
		}
		
		public String name, path;
		public ObjectList<RouteGroup> groups;
	
	}
	
	public static final class RouteGroup{
		
		public static RouteGroup create(String prefix) {
			RouteGroup result = new RouteGroup();
			result.prefix = prefix;
			result.routes = new ObjectList<>(8, 0);
			
			return result;
		}
		
		/**
		 * A null prefix means the read-write group; see the rootName choice in sendResources.
		 */
		public String prefix;
		public ObjectList<RouteSpec> routes;
		
	}
	
	public static final class RouteSpec{
		
		public static RouteSpec singlePath(String path, String description) {
			String[] paths = new String[] { path };
			
			return create(paths, description);
		}
		
		/**
		 * Every route defaults to method GET, and the paths array is stored as given.
		 */
		public static RouteSpec create(String[] paths, String description) {
			RouteSpec result = new RouteSpec();
			result.paths = paths;
			result.method = "GET";
			result.params = new ObjectList<>(2, 0);
			result.description = description;
			
			return result;
		}
		
		/**
		 * Appends in call order. addOptionalParam differs only in setting optional to true, which
		 * adds the "(optional)" marker in sendResources.
		 */
		public final void addRequiredParam(String name, String description) {
			RequestParam param = new RequestParam();
			param.name = name;
			param.description = description;
			param.optional = false;
			
			params.add(param);
		}
		
		public final void addOptionalParam(String name, String description) {
			RequestParam param = new RequestParam();
			param.name = name;
			param.description = description;
			param.optional = true;
			
			params.add(param);
		}
		
		public String[] paths;
		
		public String method;
		
		public String description;
		
		public ObjectList<RequestParam> params;
		
	}
	
	public static final class RequestParam{
		
		public String name, description;
		
		public boolean optional;
		
	}
}
