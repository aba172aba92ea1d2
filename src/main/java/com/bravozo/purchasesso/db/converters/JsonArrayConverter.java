package com.bravozo.purchasesso.db.converters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Generic json converter (from json array to string and back). Once applied as a created
 * instance to the entity property of the desired model class optional json deserialization
 * can be performed when the coordinating calling method is invoked.
 */
public class JsonArrayConverter implements PropertyConverter<JsonArray, String> {
    /**
     * Used for serializing a property's json value for storage
     */
    private Gson mGson;

    /**
     * Used to parse a stored string property into a json array when loading field values.
     */
    private JsonParser jsonParser;

    /**
     * Generic constructor for registering objects to memory
     */
    public JsonArrayConverter() {
        mGson = new Gson();
        jsonParser = new JsonParser();
    }

    /**
     * Triggers when a call has been requested on the retrieval of any json property
     *
     * @param databaseValue The json value set
     * @return The parsed json array, or null if the value is null
     */
    @Override
    public JsonArray convertToEntityProperty(String databaseValue) {
        return (databaseValue != null) ? jsonParser.parse(databaseValue).getAsJsonArray() : null;
    }

    /**
     * Triggers when a collection has been requested to be stored to the datastore
     * It simply does the opposite, set the json value to any string based field
     *
     * @param entityProperty A json array to be serialized
     * @return A json formatted value (string) ready for storage in the datastore, or null
     */
    @Override
    public String convertToDatabaseValue(JsonArray entityProperty) {
        return (entityProperty != null) ? mGson.toJson(entityProperty) : null;
    }
}
