package com.bravozo.purchasesso.db.converters;

import com.bravozo.purchasesso.db.schema.EmailSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A converter class for converting a json string to a list of Email Setting items and back.
 */
public class EmailSettingsConverter implements PropertyConverter<List<EmailSetting>, String> {
    /**
     * A json encoder/decoder object for converting the json property to a model object
     */
    private Gson mGson;

    /**
     * A reference object to identify the list of EmailSetting type
     */
    private Type mType;

    /**
     * Generic constructor for setting up object accessors
     */
    public EmailSettingsConverter() {
        mGson = new Gson();
        mType = new TypeToken<List<EmailSetting>>() {}.getType();
    }

    /**
     * Called when loading an entity to decode the stored json string into a list of
     * EmailSetting objects.
     *
     * @param databaseValue A string type property that should be converted
     * @return A list of decoded EmailSetting objects or null if the value is null
     */
    @Override
    public List<EmailSetting> convertToEntityProperty(String databaseValue) {
        return mGson.fromJson(databaseValue, mType);
    }

    /**
     * Called when saving an entity to store the list of EmailSetting objects
     * to the database as a json field record item.
     *
     * @param entityProperty A list of EmailSetting items from an implemented model class
     * @return The processed emailsetting object list as a JSon string
     */
    @Override
    public String convertToDatabaseValue(List<EmailSetting> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
