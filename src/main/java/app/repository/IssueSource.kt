package app.repository

/**
 * Marker bound to IssueRepositoryImpl; no members are called through it.
 */
interface IssueSource
