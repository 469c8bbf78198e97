/*
 * Wraps one private SharedPreferences file for typed reads and writes of strings, floats and
 * booleans.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

class PrefsStore internal constructor(context: Context) {

    companion object {
        private const val NAME = "MyPrefs"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun put(prefKey : String, value : Any?){
        val edit = prefs.edit()
        // Values of any other type, including null, are skipped, so the stored value stays
        // unchanged.
        when(value){
            is String -> edit.putString(prefKey, value)
            is Float -> edit.putFloat(prefKey, value)
            is Boolean -> edit.putBoolean(prefKey, value)
        }
        edit.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(prefKey : String, defaultValue : T) : T {
       // The type of defaultValue picks the getter; any other type returns the default without
       // reading prefs.
       return when(defaultValue){
           is String -> prefs.getString(prefKey,defaultValue)
           is Float -> prefs.getFloat(prefKey,defaultValue)
           is Boolean -> prefs.getBoolean(prefKey,defaultValue)
           else -> defaultValue
        } as T
    }
}
