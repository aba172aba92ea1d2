/*
 * Names a template argument: a string key paired with a nullable value.
 */
package com.bravozo.commons.datainterface.printing

internal typealias TemplateArgument = Pair<String, String?>
