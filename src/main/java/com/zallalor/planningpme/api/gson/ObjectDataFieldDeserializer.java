/*
 * Reads a JSON data field into an ObjectDataField that holds its Key and its Value as text. It
 * returns null when the element is null, is not an object or has no Key.
 */
package com.zallalor.planningpme.api.gson;

import com.zallalor.planningpme.model.internal.ObjectDataField;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ObjectDataFieldDeserializer implements JsonDeserializer<ObjectDataField> {

    @Override
    public ObjectDataField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ObjectDataField objectDataField;

        if (json == null || JsonNull.INSTANCE.equals(json) || !json.isJsonObject() || !json.getAsJsonObject().has("Key")) {
            objectDataField = null;
        } else {
            objectDataField = new ObjectDataField();
            objectDataField.Key = json.getAsJsonObject().get("Key").getAsString();

            objectDataField.Value = null;
            if (json.getAsJsonObject().has("Value")) {
                if (json.getAsJsonObject().get("Value").isJsonPrimitive()) {
                    if (json.getAsJsonObject().get("Value").getAsJsonPrimitive().isString()) {
                        objectDataField.Value = json.getAsJsonObject().get("Value").getAsString();
                    } else {
                        // Numbers and booleans keep their JSON text, so 12.5 becomes "12.5".
                        objectDataField.Value = json.getAsJsonObject().get("Value").toString();
                    }

                    // Strips the /Date( and )/ wrapper, so "/Date(1500)/" becomes "1500", the bare
                    // form that DoSerializer wraps again for date and time fields.
                    if (objectDataField.Value.startsWith("/Date")) {
                        objectDataField.Value = objectDataField.Value.substring(6, objectDataField.Value.length() - 2);
                    }
                } else {
                    // Objects and arrays are kept as their JSON text; a JSON null prints as "null"
                    // and is mapped back to null.
                    objectDataField.Value = json.getAsJsonObject().get("Value").toString();
                    if ("null".equals(objectDataField.Value)) {
                        objectDataField.Value = null;
                    }
                }
            }
        }

        return objectDataField;
    }
}
