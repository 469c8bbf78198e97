package app.flow

import network.DeliverApi
import repository.IssueSource

/**
 * Implements IssueSource, exposing the DeliverApi instance for direct calls.
 */
internal class IssueRepositoryImpl(
    val api: DeliverApi
) : IssueSource
