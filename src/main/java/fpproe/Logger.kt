package fpproe

import android.util.Log

/** Verbose log through android.util.Log, tagged by the source's class */
internal class Logger {
    fun v(source: Any, message: String) {
        Log.v(source.javaClass.simpleName, message)
    }
}
