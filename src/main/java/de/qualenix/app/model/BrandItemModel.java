/*
 * One catalogue item of a brand: its deeplink and a map from size keys to display labels, which
 * update rebuilds from each JSON record.
 */
package de.qualenix.app.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandItemModel implements Comparable<BrandItemModel>
{
	public String deeplink;
	public String name;
	public final Map<String, String> sizes = new HashMap<String, String>();

	@Override
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof BrandItemModel))
			return false;
		// Equality and ordering use only name.
		return this.name.equals(((BrandItemModel) o).name);
	}

	@Override
	public int compareTo(BrandItemModel o)
	{
		return this.name.compareTo(o.name);
	}

	public void update(JSONObject model) throws JSONException
	{
		// deeplink is required
		deeplink = model.getString("deeplink");
		// add sizes (keys ending with "_us", "_uk" or "_eur")
		Iterator<String> iter = model.keys();
		// The map is cleared first, so a repeated record fully replaces the earlier sizes; empty
		// values are skipped.
		this.sizes.clear();
		while (iter.hasNext())
		{
			String key = iter.next();
			if (key.endsWith("_us") || key.endsWith("_uk"))
			{
				String res = model.optString(key, "");
				if (!res.isEmpty())
					this.sizes.put(key, res);
			}
			if (key.endsWith("_eur"))
			{
				String res = model.optString(key, "");
				if (!res.isEmpty())
				{
					// EUR labels have their decimal fractions rewritten through
					// AppModel.fractionMap. For example, "42.5" becomes "42,5" and "41.33" becomes
					// "41 ⅓".
					for (Map.Entry<String, String> entry : AppModel.instance().fractionMap.entrySet())
					{
						res = res.replace(entry.getKey(), entry.getValue());
					}
					this.sizes.put(key, res);
				}
			}
		}
	}

}
