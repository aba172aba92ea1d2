package com.bravozo.purchasesso.activities.main.documents;

/**
 * Enumerates the sort ordering of the documents list
 */
enum DocumentsListSortOrder {
    DATE_ASCENDING,
    DATE_DESCENDING,
    DUE_DATE_ASCENDING,
    DUE_DATE_DESCENDING,
    AMOUNT_ASCENDING,
    AMOUNT_DESCENDING,
    NUMBER_ASCENDING,
    NUMBER_DESCENDING,
}
