package com.bravozo.purchasesso.middleware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectEditResponse<IDT, T> {

    @SerializedName("id")
    @Expose
    private final IDT mEditedOpportunityId = null;

    @SerializedName("doc")
    @Expose
    private final T mEditedObject = null;

    public IDT getEditedOpportunityId() {
        return mEditedOpportunityId;
    }

    public T getEditedObject() {
        return mEditedObject;
    }
}
