/*
 * Binds the DeliverApi client to the IssueSource contract without adding members.
 */
package app.flow

import app.repository.IssueSource
import network.DeliverApi

class IssueRepositoryImpl(
    val api: DeliverApi
) : IssueSource
