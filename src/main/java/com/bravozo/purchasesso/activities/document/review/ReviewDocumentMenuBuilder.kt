/*
 * Fills the review screen's menu with an edit item and an email-notification item, each with a
 * label and an icon. Ids exposes their resource ids so other code can compare against them.
 */
package com.bravozo.purchasesso.activities.document.review

import android.view.Menu

import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class ReviewDocumentMenuBuilder(menu: Menu) : MenuBuilder(menu) {

  object Ids {
    const val EDIT = R.id.action_edit
    const val EMAIL_NOTIFICATION = R.id.action_email_notification
  }

  /**
   * The items are added in this order, edit first.
   */
  override fun build() {
    addMenuItem(
      id = Ids.EDIT,
      labelResId = R.string.document_review_action_edit,
      iconResId = R.drawable.ic_action_edit
    )
    addMenuItem(
      id = Ids.EMAIL_NOTIFICATION,
      labelResId = R.string.document_review_action_email,
      iconResId = R.drawable.ic_action_email
    )
  }

}
