/*
 * Holds an issue's two ids, title, description and list of screenshot strings.
 */
package deliver.io.core.domain.models

data class Issue(
    val id: String,
    val issueId: String,
    val title: String,
    val description: String,
    val screenshots: List<String>
)
