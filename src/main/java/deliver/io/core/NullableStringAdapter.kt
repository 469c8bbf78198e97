/*
 * Moshi adapter pair passing nullable strings through unchanged, both JSON directions.
 */
package deliver.io.core

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NullableStringAdapter {
    @FromJson
    fun fromJson(value: String?): String? = value

    @ToJson
    fun toJson(value: String?) = value
}
