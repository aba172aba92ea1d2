package com.bravozo.purchasesso.db.schema;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A new business partner as posted to the middleware (objects/business-partner); not stored locally.
 */
public class BusinessPartner {

    @Expose
    @SerializedName("cardCode")
    private String cardCode;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("website")
    private String website;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("notes")
    private String notes;

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("contacts")
    private List<Contact> contacts = new ArrayList<>();

    @Expose
    @SerializedName("addresses")
    private List<Address> addresses = new ArrayList<>();

    /** Sent as the organisation header, not in the body. */
    private transient String organizationId;

    public BusinessPartner(String cardCode, String name, String type, String email, String website,
                           String phone, String notes, @Nullable Double latitude, @Nullable Double longitude) {
        this.cardCode = cardCode;
        this.name = name;
        this.type = type;
        this.email = email;
        this.website = website;
        this.phone = phone;
        this.notes = notes;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void addContact(Contact contact) {
        contacts.add(contact);
    }

    public void addAddress(Address address) {
        addresses.add(address);
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public static class Contact {

        @Expose
        @SerializedName("firstName")
        private String firstName;

        @Expose
        @SerializedName("lastName")
        private String lastName;

        @Expose
        @SerializedName("workPhone")
        private String workPhone;

        @Expose
        @SerializedName("mobilePhone")
        private String mobilePhone;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("position")
        private String position;

        public Contact(String firstName, String lastName, String workPhone, String mobilePhone, String email,
                       String position) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.workPhone = workPhone;
            this.mobilePhone = mobilePhone;
            this.email = email;
            this.position = position;
        }
    }

    public static class Address {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("countryCode")
        private String countryCode;

        @Expose
        @SerializedName("streetName")
        private String streetName;

        @Expose
        @SerializedName("streetNumber")
        private String streetNumber;

        @Expose
        @SerializedName("zipCode")
        private String zipCode;

        @Expose
        @SerializedName("county")
        private String county;

        public Address(String name, String city, @Nullable String countryCode, String streetName, String streetNumber,
                       String zipCode, String county) {
            this.name = name;
            this.city = city;
            this.countryCode = countryCode;
            this.streetName = streetName;
            this.streetNumber = streetNumber;
            this.zipCode = zipCode;
            this.county = county;
        }
    }
}
