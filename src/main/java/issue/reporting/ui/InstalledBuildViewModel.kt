/*
 * A ViewModel that only holds an AppRepositories instance, so it survives configuration changes.
 */
package issue.reporting.ui

import androidx.lifecycle.ViewModel
import app.install.AppRepositories

class InstalledBuildViewModel(
    val getInstalledBuildUseCase: AppRepositories,
) : ViewModel()
