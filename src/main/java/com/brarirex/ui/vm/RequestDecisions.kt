package com.brarirex.ui.vm

import com.brarirex.data.entities.RequestTime
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.repo.Repo

/**
 * Approve / reject a pending cross-link request. Only callers that
 * [WorkshopLinkAccess.canDecide] allows for the request's type may decide it;
 * everyone else gets an error message back.
 */
object RequestDecisions {

    /** Returns an error message, or the repo's result when the caller may decide. */
    suspend fun approve(
        repo: Repo,
        access: Access,
        r: SyncRequest,
        time: RequestTime = RequestTime.AUTO,
    ): String? {
        // The permission check runs before any repo call, so a refused caller changes nothing and
        // only gets the message.
        if (!WorkshopLinkAccess.canDecide(access, r.type)) {
            return "این کار با مدیر است، یا با کسی که مدیر اجازه‌اش را داده."
        }
        return repo.approveRequest(r.id, time = time)
    }

    suspend fun reject(repo: Repo, access: Access, r: SyncRequest): String? {
        if (!WorkshopLinkAccess.canDecide(access, r.type)) {
            return "این کار با مدیر است، یا با کسی که مدیر اجازه‌اش را داده."
        }
        repo.rejectRequest(r.id)
        // Once permitted, rejection reports no error message, while approval passes on the repo's
        // result.
        return null
    }
}
