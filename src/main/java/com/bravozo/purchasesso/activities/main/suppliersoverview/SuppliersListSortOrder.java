/*
 * Four sort orders, by name or by amount, each ascending or descending.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview;

enum SuppliersListSortOrder {
	NAME_ASCENDING,
	NAME_DESCENDING,
	AMOUNT_ASCENDING,
	AMOUNT_DESCENDING
}
