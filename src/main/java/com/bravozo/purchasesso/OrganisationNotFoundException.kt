/*
 * Exception whose message embeds the id of the organisation that was not found.
 */
package com.bravozo.purchasesso

class OrganisationNotFoundException(organisationId: String):
    Exception("Requested organisation ($organisationId) has not been found.")
