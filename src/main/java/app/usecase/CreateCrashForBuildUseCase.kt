/*
 * Builds a Crash from the reported location, message, stack trace and device id, and asks
 * BuildRepository to create it under the given build. The result comes back as a Flow of one
 * value.
 */
package app.usecase

import app.repository.BuildRepository
import deliver.io.core.domain.models.Crash
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.singleOrNull

class CreateCrashForBuildUseCase constructor(
     val buildRepository: BuildRepository
) {

    operator fun invoke(
        buildId: String,
        deviceId: String,
        exception: String,
        file: String,
        function: String,
        line: Int,
        stacktrace: ArrayList<String>,
    ): Flow<Crash?> {
        // The flow is cold, so nothing is sent until a caller collects it.
        return flow {
            println("invoke with buildId = $buildId")
            val crash = Crash(
                file = file,
                function = function,
                line = line,
                exception = exception,
                stacktrace = stacktrace,
                deviceId = deviceId
            )
            // singleOrNull gives null when the repository flow is empty or emits more than one
            // value, so the emitted crash may be null.
            val createdCrash = buildRepository.createCrashForBuild(buildId, crash).singleOrNull()
            println("Crash created : $createdCrash")
            emit(createdCrash)
        }
    }


}
