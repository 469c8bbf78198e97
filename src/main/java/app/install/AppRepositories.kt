package app.install

import repository.AppRepository
import repository.BuildRepository

/**
 * Groups the two repositories used to resolve an installed build.
 */
class AppRepositories(
    val appRepository: AppRepository,
    val buildRepository: BuildRepository
)
