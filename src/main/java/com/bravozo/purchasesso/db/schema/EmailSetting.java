/*
 * Holds one email setting that Gson reads from JSON: which kind of document it applies to, how
 * email is handled for it, and a template id. Both nested enums map numeric strings to constants
 * in two ways. @SerializedName lets Gson turn a JSON string such as "2" into the matching
 * constant. A static map built from each constant's value gives code the same lookup through
 * fromValue.
 */
package com.bravozo.purchasesso.db.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class EmailSetting {
    /**
     * Gson fills this field from the JSON key objectId, not documentType.
     */
    @Expose
    @SerializedName("objectId")
    private DocumentType documentType;

    @Expose
    @SerializedName("option")
    private Option option;

    @Expose
    @SerializedName("templateId")
    private String templateId;

    public DocumentType getDocumentType() {
        return documentType;
    }

    public Option getOption() {
        return option;
    }

    public enum Option {
        @Expose
        @SerializedName("1")
        AUTO("1"),
        @Expose
        @SerializedName("2")
        CONFIRM("2"),
        @Expose
        @SerializedName("3")
        MANUAL("3"),
        @Expose
        @SerializedName("4")
        DISABLED("4");

        /**
         * Filled by the static block below once every constant exists. fromValue returns null for
         * any string not in the map: fromValue("3") gives MANUAL, but fromValue("5") gives null.
         */
        private static final Map<String, Option> sMap = new HashMap<>();

        static {
            for (Option object : Option.values()) {
                sMap.put(object.getValue(), object);
            }
        }

        private final String mValue;

        Option(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        public static Option fromValue(String value) {
            return sMap.get(value);
        }
    }

    /**
     * A separate enum from the DocumentType that DocumentLineDao imports. This one is nested here
     * and keyed by the strings "1" to "17".
     */
    public enum DocumentType {
        @Expose
        @SerializedName("1")
        SALES_INVOICE("1"),
        @Expose
        @SerializedName("2")
        SALES_QUOTE("2"),
        @Expose
        @SerializedName("3")
        SALES_ORDER("3"),
        @Expose
        @SerializedName("4")
        SALES_DELIVERY("4"),
        @Expose
        @SerializedName("5")
        SALES_OPPORTUNITY("5"),
        @Expose
        @SerializedName("6")
        SERVICE_CALL("6"),
        @Expose
        @SerializedName("7")
        SERVICE_ACTIVITY("7"),
        @Expose
        @SerializedName("8")
        JOURNAL_ENTRY("8"),
        @Expose
        @SerializedName("9")
        PURCHASE_INVOICE("9"),
        @Expose
        @SerializedName("10")
        PURCHASE_CREDIT_NOTE("10"),
        @Expose
        @SerializedName("11")
        RECEIPT("11"),
        @Expose
        @SerializedName("12")
        PAYMENT_INCOMING("12"),
        @Expose
        @SerializedName("13")
        PAYMENT_OUTGOING("13"),
        @Expose
        @SerializedName("14")
        PURCHASE_ORDER("14"),
        @Expose
        @SerializedName("15")
        PURCHASE_REQUEST("15"),
        @Expose
        @SerializedName("16")
        SALES_CREDIT_NOTE("16"),
        @Expose
        @SerializedName("17")
        MILEAGE("17");

        /**
         * Works like Option's map: fromValue("10") returns PURCHASE_CREDIT_NOTE, while null or any
         * value outside "1" to "17" returns null.
         */
        private static final Map<String, DocumentType> sMap = new HashMap<>();

        static {
            for (DocumentType object : DocumentType.values()) {
                sMap.put(object.getValue(), object);
            }
        }

        private final String mValue;

        DocumentType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        public static DocumentType fromValue(String value) {
            return sMap.get(value);
        }
    }
}
