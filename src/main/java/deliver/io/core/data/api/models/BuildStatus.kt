/*
 * Maps the API's status text onto four states. "TEST_IN_PROGRESS" becomes TESTING, and any unknown
 * text becomes NEW.
 */
package deliver.io.core.data.api.models

enum class BuildStatus {
    NEW,
    TESTING,
    KO,
    OK;

    companion object {
        fun newInstance(value: String): BuildStatus = when (value) {
            "KO" -> KO
            "OK" -> OK
            "NEW" -> NEW
            "TEST_IN_PROGRESS" -> TESTING
            else -> NEW
        }
    }
}
