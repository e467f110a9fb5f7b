/*
 * Names each PelraLin log kind, with the string written to log_name and the number written to
 * schema_ver. Every constant overrides schemaVersion; all return 1 except CUSTOM_EVENT, which
 * returns 3.
 */
package app.pelralin.log

enum class LogType (val logName:String) {
    APP_OPEN("app_open") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    SET_USER_ID("set_user_id") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    SESSION_START("session_start") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    SESSION_END("session_end") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    IN_APP_PURCHASE("in_app_purchase") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    CUSTOM_EVENT("custom_event") {
        override fun schemaVersion(): Int {
            return 3
        }
    },
    PREDEFINE_EVENT("predefine_event") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    CONVERSION_EVENT("conversion_event") {
        override fun schemaVersion(): Int {
            return 1
        }
    },
    HEARTBEAT("heartbeat") {
        override fun schemaVersion(): Int {
            return 1
        }
    };

    /**
     * Abstract, so any new constant must supply its own version.
     */
    abstract fun schemaVersion(): Int
}
