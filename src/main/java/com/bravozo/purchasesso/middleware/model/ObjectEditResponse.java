/*
 * Holds a JSON edit response, in which Gson fills the edited object's identifier from "id" and the
 * object itself from "doc".
 */
package com.bravozo.purchasesso.middleware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectEditResponse<IDT, T> {

    /**
     * Stays null when the response lacks the key.
     */
    @SerializedName("id")
    @Expose
    private final IDT mEditedObjectId = null;

    @SerializedName("doc")
    @Expose
    private final T mEditedObject = null;

    public IDT getEditedObjectId() {
        return mEditedObjectId;
    }

    public T getEditedObject() {
        return mEditedObject;
    }
}
