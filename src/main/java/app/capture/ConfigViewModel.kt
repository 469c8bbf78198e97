/*
 * A ViewModel whose only state is the NavigationHolder it receives.
 */
package app.capture

import androidx.lifecycle.ViewModel
import issue.reporting.ui.NavigationHolder

class ConfigViewModel(val navigationHolder: NavigationHolder) : ViewModel()
