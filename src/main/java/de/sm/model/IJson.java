package de.sm.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations need a public no-argument constructor, because KVDBModel creates them with
 * Class.newInstance before calling updateFrom.
 */
public interface IJson {
    /**
     * Create the resource object.
     *
     * @return resource object
     * @throws JSONException the jSON exception
     */
    JSONObject toJSON() throws JSONException;

    /**
     * Update the resource.
     *
     * @param json resource object
     * @return success
     * @throws JSONException the jSON exception
     */
    boolean updateFrom(JSONObject json) throws JSONException;
}
