package app.core

import android.content.Context
import android.content.SharedPreferences

internal class PrefsStore internal constructor(context: Context) {

    companion object {
        private const val NAME = "MyPrefs"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Only String, Float and Boolean values are written; any other type, including null, applies
     * an empty edit.
     */
    fun put(key : String, any : Any?){
        val edit = prefs.edit()
        when(any){
            is String -> edit.putString(key, any)
            is Float -> edit.putFloat(key, any)
            is Boolean -> edit.putBoolean(key, any)
        }
        edit.apply()
    }

    /**
     * The second argument is both default and type selector; other types return it unchanged.
     */
    fun get(key : String, any : Any?) : Any? {
       return when(any){
           is String -> prefs.getString(key,any)
           is Float -> prefs.getFloat(key,any)
           is Boolean -> prefs.getBoolean(key,any)
           else -> any
        }
    }
}
