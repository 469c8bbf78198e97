/*
 * Supplies the profile page's top bar: a DeliverTitle reading Profile.
 */
package app.profile

import androidx.compose.runtime.Composable
import animation.DeliverTitle

object ProfileScaffoldDefaults {
  @Composable
  fun topBar() {
    DeliverTitle(title = "Profile")
  }
}
