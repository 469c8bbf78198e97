/*
 * Shows the signed-in user's profile and a logout button with Compose. ProfileContent starts
 * loading the user into the view model's userState and then draws ProfileScaffold, which puts
 * ProfileActions in the bottom bar and ProfileBody in the content area. ProfileBody reads
 * userState, so it stays empty until the load writes a user and then recomposes with that user.
 * Logout resets the shared auth fields and stored preferences, then navigates.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.SdkInitializer
import app.core.getDeliverKoinScope
import app.ui.CoreComponents
import animation.DeliverBody
import animation.DeliverButton
import animation.DeliverTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.launch
import network.AuthInterceptor
import org.koin.compose.viewmodel.koinViewModel

object ProfileScreen {
  @Composable
  fun ProfileContent(
    viewModel: ProfileViewModel = koinViewModel(scope = getDeliverKoinScope())
  ) {
    // The key never changes, so this runs once each time the screen enters composition; the job
    // runs on viewModelScope, so leaving the screen does not cancel it.
    LaunchedEffect(null) {
      viewModel.viewModelScope.launch(Dispatchers.IO) {
        // singleOrNull yields null when the flow emits nothing or more than one value, and that
        // null is stored, leaving the body empty.
        viewModel.userRepository.fetchUser().singleOrNull().also { user ->
          viewModel.userState.value = user
        }
      }
    }
    Surface {
      ProfileScaffold(viewModel)
    }
  }

  @Composable
  fun ProfileScaffold(
    viewModel: ProfileViewModel
  ) {
    Scaffold(
      topBar = {
        ProfileScaffoldDefaults.topBar()
      },
      bottomBar = {ProfileActions(viewModel)},
      content = {innerPadding ->
        ProfileBody(viewModel, innerPadding)
      },
      modifier = Modifier.padding(15.dp)
    )
  }

  @Composable
  private fun ProfileActions(viewModel: ProfileViewModel) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .padding(15.dp),
      contentAlignment = Alignment.BottomEnd
    ) {
      DeliverButton(modifier = Modifier, text = "Logout", onClick = { logout(viewModel) })
    }
  }

  @Composable
  fun ProfileBody(viewModel: ProfileViewModel, innerPadding: PaddingValues) {
    Column(
      modifier = Modifier.padding(innerPadding),
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.Top
    ) {
      // Reading the state here makes this column recompose when the load completes; while the
      // value is null, nothing is drawn.
      viewModel.userState.value?.let { user ->
        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
          CoreComponents.UserAvatar(user = user)
          Spacer(Modifier.width(10.dp))
          // A name of only whitespace, such as "  ", trims to empty, so no title is shown and only
          // the avatar and spacer appear.
          if (user.name.trim().isNotEmpty()) {
            DeliverTitle(title = user.name)
          }
        }
        Spacer(Modifier.height(5.dp))
        DeliverBody(text = user.email)
        Spacer(Modifier.height(5.dp))
      }
    }
  }
  /**
   * Clears the logged-in flag and the token, and overwrites the stored email and authInfo before navigating to
   * "sdkButtons".
   */
  private fun logout(viewModel: ProfileViewModel) {
    SdkInitializer.isAuthenticated = false
    AuthInterceptor.authToken = null
    viewModel.preferencesManager.put("email", "")
    viewModel.preferencesManager.put("authInfo", "")
    // Navigation comes last, so the auth flag, token and stored values are already reset when
    // "sdkButtons" opens.
    viewModel.deliverCoordinator.navigateTo("sdkButtons")
  }
}
