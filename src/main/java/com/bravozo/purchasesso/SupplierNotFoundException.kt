/*
 * Exception whose message embeds the supplier card code it was built with.
 */
package com.bravozo.purchasesso

class SupplierNotFoundException(supplierCardCode: String) : Exception("Requested supplier ($supplierCardCode) has not been found.")
