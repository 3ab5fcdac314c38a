/*
 * Turns a JSON document of named outline paths into a BoundsCalculator of composite shapes and
 * hands it to callback. onSuccess reads the "paths" object, parses each path string command by
 * command into polygons, and stores them under the lower-cased key. Any exception, even one from
 * callback.onSuccess, is reported through callback.onFailure, naming the source.
 */
package vector;

import app.account.ArrayUtil;
import app.account3.StatisticsLoader;
import app.error.ServerException;
import app.error.SimpleException;
import app.error.UncheckedException;
import json.JsonObject;
import json.JsonParser;
import java.util.Map;
import app.math.MathUtil;
import app.render4.Callback;
import java.util.ArrayList;
import app.vfs.Handle;
import app.vfs.VfsNode;
import glyphs.BuiltPolygon;
import glyphs.CompositeShape;
import glyphs.Polygon;
import glyphs.ShapeNode;
import markup.TextUtils2;

import java.util.Arrays;

/**
 * Parses vector data.
 */
public final class VectorParseTask extends Callback<String>
{
	public final Callback<BoundsCalculator> callback;
	public final Handle source;
	
	//public
	@Override
	public final void onFailure(final Exception ex)
	{
		// Wraps the load error with the source's string form before forwarding.
		final ServerException err = ServerException.of("ErrorLoadingVectorDataXETC[i18n]: Error loading vector data from \"{0}\".", ex, this.source.toString());
		this.callback.onFailure(err);
	}
	
	//public
	@Override
	public final void onSuccess(final String json)
	{
		final Callback<BoundsCalculator> ixs = this.callback;
		try
		{
			final JsonObject elm = JsonParser.parse(json).asObject().get("paths").asObject();
			final BoundsCalculator tb = new BoundsCalculator(elm.values.size());
			final int att = 16;
			// Scratch array for the current shape's polygons, reused across shapes: allItemsIndex
			// restarts at 0 and used slots are cleared after each shape is stored.
			Object[] allItems = new Object[att];
			
			BuiltPolygon.PathBuilder polygonBuilder = new BuiltPolygon.PathBuilder(true, 50);
			int index = 0;
			while(index < elm.values.size())
			{
				final String p = new ArrayList<>(elm.values.keySet()).get(index);
				final JsonObject ptewt = elm.get(p).asObject();
				final Map<String, JsonParser.Value> attributes = ptewt.values;
				String path = null;
				if(attributes.containsKey("path"))
				{
					path = attributes.get("path").asString();
				}
				
				// The pen starts at the origin for every shape, so a leading relative command is
				// measured from 0,0; it is not reset after z.
				float x = 0.0f;
				float y = 0.0f;
				int allItemsIndex = 0;
				int i = 0;
				while(i < path.length())
				{
					final int i2 = i + 1;
					// Commands are compared as char codes: 122 and 90 are z and Z, 109 and 108 are
					// m and l, 77 and 76 are M and L.
					final int glyphType = path.charAt(i);
					float n = -1.0f;
					float n2 = -1.0f;
					switch(glyphType)
					{
						case 122:
						case 90:
						{
							// z or Z closes the current polygon, appends it, and starts a fresh
							// builder for the next subpath.
							final Polygon polygon = polygonBuilder.build();
							if(allItemsIndex == allItems.length)
							{
								final int flags = MathUtil.flags;
								// Grows by 1.75 times with a floor of 8: a full array of 16
								// becomes 28.
								int capacity = (int)(allItemsIndex * 1.75f);
								if(8 >= capacity)
								{
									capacity = 8;
								}
								final Object[] arrayToResize = new Object[capacity];
								System.arraycopy(allItems, 0, arrayToResize, 0, capacity <= allItemsIndex ? capacity : allItemsIndex);
								allItems = arrayToResize;
							}
							allItems[allItemsIndex++] = polygon;
							polygonBuilder = new BuiltPolygon.PathBuilder(true, 50);
							i = i2;
							break;
						}
						case 109:
						case 108:
						case 77:
						case 76:
						{
							// Coordinates run up to the next command letter: for "M10,20L30,40z"
							// the M at 0 reads "10,20", and i moves to the L at 6.
							i = TextUtils2.indexOfAnyOrEnd(path, "mMlLzZ", i2);
							final String[] parts = TextUtils2.splitByChar(path.substring(i2, i), ',');
							final float n3 = Float.parseFloat(parts[0]);
							final float n4 = Float.parseFloat(parts[1]);
							switch(glyphType)
							{
								// Lower-case m and l are relative to the last point, upper-case M
								// and L absolute; m and M move the pen and add the start point.
								case 109:
									n = n3 + x;
									n2 = n4 + y;
									polygonBuilder.lineTo(n, n2);
									break;
								case 108:
									n = n3 + x;
									n2 = n4 + y;
									polygonBuilder.lineTo(n, n2);
									break;
								case 77:
									n = n3;
									n2 = n4;
									polygonBuilder.lineTo(n, n2);
									break;
								case 76:
									n = n3;
									n2 = n4;
									polygonBuilder.lineTo(n, n2);
									break;
								default:
									throw new UncheckedException("Handler missing for " + (char)glyphType);
							}
							y = n2;
							x = n;
							break;
						}
						default:
						{
							// Any character outside m, l and z in either case aborts the whole
							// parse through the catch below.
							throw new SimpleException("Coordinate type not implemented: " + (char)glyphType);
						}
					}
				}
				
				final String lowerString = TextUtils2.toLowerString(p);
				final CompositeShape of = CompositeShape.of(ArrayUtil.copyOfRange(allItems, 0, allItemsIndex, ShapeNode.class));
				tb.entries.put(lowerString, of);
				Arrays.fill(allItems, 0, allItemsIndex, null);
				
				index++;
			}
			ixs.onSuccess(tb);
		}
		catch(final Exception ex)
		{
			ixs.onFailure(ServerException.of("ErrorParsingVectorDataXETC[i18n]: Error parsing vector data from \"{0}\".", ex, this.source.toString()));
		}
	}
	
	//constructor 1
	//public
	public VectorParseTask(final StatisticsLoader loader, final VfsNode node)
	{
		super();
		this.callback = loader;
		this.source = node;
	}
}
