/*
 * Describes one size conversion: the source brand, item, unit type and size key, plus the target
 * brand and item. It converts to and from JSON so it can be kept in the store.
 */
package de.qualenix.app.model;

import de.sm.model.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public class FittingModel implements IJson
{
	public String brand;
	public String item;
	public String type;
	public String size;
	public String brandTarget;
	public String itemTarget;

	public FittingModel()
	{

	}

	@Override
	public boolean updateFrom(JSONObject model) throws JSONException
	{
		// brand, item, type and size are required and throw when missing. The targets default to
		// null, which matches toJSON, because put with a null value leaves the key out.
		this.brand = model.getString("brand");
		this.brandTarget = model.optString("brandTarget", null);
		this.itemTarget = model.optString("itemTarget", null);
		this.item = model.getString("item");
		this.type = model.getString("type");
		this.size = model.getString("size");
		return true;
	}

	@Override
	public JSONObject toJSON() throws JSONException
	{
		JSONObject res = new JSONObject();
		res.put("brand", this.brand);
		res.put("brandTarget", this.brandTarget);
		res.put("itemTarget", this.itemTarget);
		res.put("item", this.item);
		res.put("type", this.type);
		res.put("size", this.size);
		return res;
	}

	/**
	 * creates a copy of this fitting
	 */
	public FittingModel newFitting()
	{
		// All fields are immutable strings, so copying the fields fully separates the two objects.
		FittingModel res = new FittingModel();
		res.brand = this.brand;
		res.item = this.item;
		res.type = this.type;
		res.size = this.size;
		res.brandTarget = this.brandTarget;
		res.itemTarget = this.itemTarget;
		return res;
	}

}
