/*
 * Lets code outside composition navigate through a shared NavHostController, which must be
 * assigned before navigateTo is called.
 */
package issue.reporting.ui

import androidx.navigation.NavHostController

class NavigationHolder {
    lateinit var navController: NavHostController

    fun navigateTo(route: String) {
        navController.navigate(route) {
            launchSingleTop = true
            restoreState = true
        }
    }
}
