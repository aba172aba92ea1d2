/*
 * Base activity that passes ToolbarArrowBehavior.Back to com.bravozo.BaseActivity, leaving
 * subclasses only isHomeAsUpEnabled, which defaults to true.
 */
package com.bravozo.purchasesso

import com.bravozo.ToolbarArrowBehavior

abstract class BaseActivity(
    isHomeAsUpEnabled: Boolean = true
): com.bravozo.BaseActivity(isHomeAsUpEnabled, ToolbarArrowBehavior.Back)
