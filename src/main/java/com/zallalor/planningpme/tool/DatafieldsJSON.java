/*
 * Converts LocalFile and LocalLocation objects to and from org.json objects under the server's
 * field names. When a file is parsed, Key, __type and ContentLength are required: getLong,
 * getString and getInt throw JSONException if they are missing or cannot be coerced. Name and
 * ContentType are read only when present and otherwise keep the LocalFile defaults. When a
 * location is parsed, Key, Instant, Latitude and Longitude are all required.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.model.LocalLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class DatafieldsJSON {
    private static final String DATAFIELD_FILE_KEY = "Key";
    private static final String DATAFIELD_FILE_NAME = "Name";

    private static final String DATAFIELD_FILE_TYPE = "__type";
    private static final String DATAFIELD_FILE_CONTENT_LENGTH = "ContentLength";
    private static final String DATAFIELD_FILE_CONTENT_TYPE = "ContentType";

    private static final String DATAFIELD_POSITION_INSTANT = "Instant";
    private static final String DATAFIELD_POSITION_LATITUDE = "Latitude";
    private static final String DATAFIELD_POSITION_LONGITUDE = "Longitude";

    public static final LocalFile parseFileJSON(JSONObject pJO) throws JSONException {
        LocalFile localFile = new LocalFile();

        // Throws JSONException before any other field is read if Key is absent or not numeric.
        localFile.Key = pJO.getLong(DATAFIELD_FILE_KEY);

        if (pJO.has(DATAFIELD_FILE_NAME)) {
            localFile.Name = pJO.getString(DATAFIELD_FILE_NAME);
        }

        localFile.__type = pJO.getString(DATAFIELD_FILE_TYPE);
        localFile.ContentLength = pJO.getInt(DATAFIELD_FILE_CONTENT_LENGTH);

        if (pJO.has(DATAFIELD_FILE_CONTENT_TYPE)) {
            localFile.ContentType = pJO.getString(DATAFIELD_FILE_CONTENT_TYPE);
        }

        return localFile;
    }

    public static final JSONObject fileToJSON(LocalFile pObject) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(DATAFIELD_FILE_KEY, pObject.Key);
        // In org.json, put with a null value removes the name, so a null Name or ContentType is
        // left out of the output rather than written as JSON null.
        jsonObject.put(DATAFIELD_FILE_NAME, pObject.Name);

        jsonObject.put(DATAFIELD_FILE_TYPE, pObject.__type);
        jsonObject.put(DATAFIELD_FILE_CONTENT_LENGTH, pObject.ContentLength);
        jsonObject.put(DATAFIELD_FILE_CONTENT_TYPE, pObject.ContentType);

        return jsonObject;
    }

    public static final LocalLocation parseLocationJSON(JSONObject pJO) throws JSONException {
        LocalLocation locationEvent = new LocalLocation();

        // Locations use the same "Key" field name as files.
        locationEvent.Key = pJO.getLong(DATAFIELD_FILE_KEY);
        locationEvent.Instant = pJO.getString(DATAFIELD_POSITION_INSTANT);

        locationEvent.Latitude = pJO.getDouble(DATAFIELD_POSITION_LATITUDE);
        locationEvent.Longitude = pJO.getDouble(DATAFIELD_POSITION_LONGITUDE);

        return locationEvent;
    }

    public static final JSONObject locationToJSON(LocalLocation pObject) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(DATAFIELD_FILE_KEY, pObject.Key);
        jsonObject.put(DATAFIELD_POSITION_INSTANT, pObject.Instant);

        // The type goes under the same "__type" name used for files.
        jsonObject.put(DATAFIELD_FILE_TYPE, pObject.__type);
        jsonObject.put(DATAFIELD_POSITION_LATITUDE, pObject.Latitude);
        jsonObject.put(DATAFIELD_POSITION_LONGITUDE, pObject.Longitude);

        return jsonObject;
    }
}
