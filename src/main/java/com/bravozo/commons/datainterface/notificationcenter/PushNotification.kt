/*
 * Turns the flat string map of a push message into a typed notification object. createFrom reads
 * the action value and scans the final nested subclasses tagged with Action. It builds the first
 * class whose tag equals that value through its primary constructor, and returns Unknown when
 * nothing matches or construction throws. Every type, Unknown included, reads the title, body,
 * organisationId and action keys in the base constructor, so callers must supply all four. Most
 * subtypes also parse the id key as a Long.
 */
package com.bravozo.commons.datainterface.notificationcenter

import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.primaryConstructor

abstract class PushNotification(data: Map<String, String>) {
    companion object {
        /**
         * Example: action "ORDER_UPDATED" with id "42" yields SellOrderUpdated with documentId
         * 42L. The same map with id "abc" fails inside the constructor, the exception is caught,
         * and the result is Unknown.
         */
        internal fun createFrom(data: Map<String, String>): PushNotification {
            // A map without the action key gives null here, and null equals no tag.
            val value = data[ACTION_PARAM]

            // The loop stops at the first class whose tag matches. If two classes ever shared a
            // tag, whichever comes first in nestedClasses would win.
            availableNotifications.forEach { notificationClass ->
                val annotations = notificationClass.annotations.filter { it is Action && it.action == value }
                if (annotations.isNotEmpty()) {
                    // This return sits inside the inline forEach lambda, so it exits createFrom
                    // directly. No later class is examined after a match, even when its
                    // construction falls back to Unknown.
                    return try {
                        // If a class had no primary constructor, the null result would make the
                        // cast throw. That exception is caught below as well.
                        notificationClass.primaryConstructor?.call(data) as PushNotification
                    } catch (e: Exception) {
                        Unknown(data)
                    }
                }
            }
            return Unknown(data)
        }

        /**
         * Key names read from the incoming map. Renaming one changes which entry every type reads.
         */
        private val ORGANIZATION_ID_PARAM = "organisationId"
        private val DOCUMENT_ID_PARAM = "id"
        private val ACTION_PARAM = "action"
        private val NOTIFICATION_TITLE_PARAM = "title"
        private val NOTIFICATION_BODY_PARAM = "body"

        // Final nested notification types tagged with @Action
        private val availableNotifications = PushNotification::class.nestedClasses
            .filter { it.isFinal && it.isSubclassOf(PushNotification::class) && it.annotations.any { it is Action } }
    }

    /**
     * Each !! throws NullPointerException when its key is absent, so construction of any subtype
     * fails before that subtype's own fields are read.
     */
    val title: String = data[NOTIFICATION_TITLE_PARAM]!!
    val message: String = data[NOTIFICATION_BODY_PARAM]!!
    val organizationId: String = data[ORGANIZATION_ID_PARAM]!!
    private val action: String = data[ACTION_PARAM]!!

    /**
     * Runtime retention is required because createFrom reads these annotations through reflection.
     * Without it, no class would be found and every message would become Unknown.
     */
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Action(val action: String)

    /**
     * documentId must parse as a Long. A missing or non-numeric id throws here, and createFrom
     * then returns Unknown.
     */
    @Action(action = "ORDER_INSERTED")
    class SellOrderCreated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "ORDER_UPDATED")
    class SellOrderUpdated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "ORDER_CLOSED")
    class SellOrderClosed(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "QUOTE_INSERTED")
    class SellQuoteCreated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "QUOTE_UPDATED")
    class SellQuoteUpdated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "QUOTE_CLOSED")
    class SellQuoteClosed(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SERVICE_CALL_INSERTED")
    class ServiceServiceCallCreated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SERVICE_CALL_UPDATED")
    class ServiceServiceCallUpdated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SERVICE_CALL_CLOSED")
    class ServiceServiceCallClosed(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SERVICE_CALL_SCHEDULED")
    class ServiceServiceCallScheduled(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "OPPORTUNITY_CREATED")
    class PipelineOpportunityCreated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "OPPORTUNITY_UPDATED")
    class PipelineOpportunityUpdated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "OPPORTUNITY_NOT_UPDATED")
    class PipelinePipelineUpdateRequired(data: Map<String, String>) : PushNotification(data)

    @Action(action = "SALES_DELIVERY_INSERTED")
    class DeliverDeliveryCreated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SALES_DELIVERY_UPDATED")
    class DeliverDeliveryUpdated(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SALES_DELIVERY_CLOSED")
    class DeliverDeliveryClosed(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "SALES_DELIVERY_SCHEDULED")
    class DeliverDeliveryScheduled(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "BANK_FEED_APPROVED")
    class FinanceBankFeedApproved(data: Map<String, String>) : PushNotification(data)

    @Action(action = "RECEIPT_TOBE_APPROVED")
    class ExpenseReceiptAwaitsApproval(data: Map<String, String>) : PushNotification(data)

    @Action(action = "RECEIPT_APPROVED")
    class ExpenseReceiptApproved(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "RECEIPT_REJECTED")
    class ExpenseReceiptRejected(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "MILEAGE_TOBE_APPROVED")
    class ExpenseMileageAwaitsApproval(data: Map<String, String>) : PushNotification(data)

    @Action(action = "MILEAGE_APPROVED")
    class ExpenseMileageApproved(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "MILEAGE_REJECTED")
    class ExpenseMileageRejected(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "EXPENSE_DIGEST")
    class ExpensesDigest(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "AGED_DEBT_INFO")
    class FinanceTotalDebt(data: Map<String, String>) : PushNotification(data)

    @Action(action = "PURCHASE_ORDER_APPROVED")
    class PurchaseOrderApproved(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "PURCHASE_ORDER_REJECTED")
    class PurchaseOrderRejected(data: Map<String, String>) : PushNotification(data) {
        val documentId = data[DOCUMENT_ID_PARAM]!!.toLong()
    }

    @Action(action = "PAYMENT_CREATED")
    class VanSellPaymentCreated(data: Map<String, String>) : PushNotification(data) {
        /**
         * Kept as a String. getValue throws NoSuchElementException when the key is missing, which
         * also sends createFrom to Unknown.
         */
        val referenceNumber = data.getValue("referenceNumber")
    }

    @Action(action = "UNKNOWN")
    class Unknown(data: Map<String, String>) : PushNotification(data)

    @Action(action = "CONTACT_ADDED")
    class CommonBusinessPartnerUpdated(data: Map<String, String>) : PushNotification(data) {
        /**
         * The id is kept as the raw string rather than parsed, so non-numeric values are accepted;
         * only a missing id throws.
         */
        val cardCode = data[DOCUMENT_ID_PARAM]!!
    }
}
