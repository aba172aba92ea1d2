package com.bravozo.purchasesso.activities.document.review

import android.view.Menu

import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class ReviewDocumentMenuBuilder(menu: Menu) : MenuBuilder(menu) {

  object Ids {
    const val EDIT = R.id.action_edit
    const val EMAIL_NOTIFICATION = R.id.action_email_notification
  }

  override fun build() {
    addMenuItem(
      itemId = Ids.EDIT,
      titleRes = R.string.document_review_action_edit,
      iconRes = R.drawable.ic_action_edit
    )
    addMenuItem(
      itemId = Ids.EMAIL_NOTIFICATION,
      titleRes = R.string.document_review_action_email,
      iconRes = R.drawable.ic_action_email
    )
  }

}
