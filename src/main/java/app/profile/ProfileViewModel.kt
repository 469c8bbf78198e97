/*
 * Holds the repository, navigation holder and preference store the profile screen calls, plus the
 * observable user that the screen fills and reads.
 */
package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.repository.AuthenticationRepository
import app.core.PrefsStore
import deliver.io.core.domain.models.User
import issue.reporting.ui.NavigationHolder

class ProfileViewModel(
  val userRepository: AuthenticationRepository,
  val deliverCoordinator: NavigationHolder,
  val preferencesManager: PrefsStore

) : ViewModel() {
  /**
   * Starts as null and is set only by the profile screen's load, possibly to null again.
   */
  val userState: MutableState<User?> = mutableStateOf(null)
}
