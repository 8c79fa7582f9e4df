/*
 * Two suspend calls, each taking a token and a bedtime model and returning a BaseResponse that
 * wraps the raw Ktor HttpResponse, not a parsed body.
 */
package com.bradavo.people.PeopleRepo

import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import io.ktor.client.statement.HttpResponse

// Declared from PeopleRepository's overrides: the bedtime schedule calls.
interface IPeopleRepo {
    suspend fun bedTimeMultipleSet(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse
    ): BaseResponse<HttpResponse>

    /**
     * Same shape, but takes the persona model.
     */
    suspend fun bedTimeMultipleSetPersona(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimePersonaMultipleSetAllResponse
    ): BaseResponse<HttpResponse>
}
