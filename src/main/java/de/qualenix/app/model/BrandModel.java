/*
 * A brand whose items are held twice, in a list in insertion order and in a map keyed by name,
 * both filled by AppModel.addItem. Equality and ordering use name.
 */
package de.qualenix.app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandModel implements Comparable<BrandModel>
{
	public String name;
	public List<BrandItemModel> items = new ArrayList<BrandItemModel>();
	public Map<String, BrandItemModel> map = new HashMap<String, BrandItemModel>();

	@Override
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof BrandModel))
			return false;
		return this.name.equals(((BrandModel) o).name);
	}

	@Override
	public int compareTo(BrandModel o)
	{
		return this.name.compareTo(o.name);
	}
}
