/*
 * Two build phases, each mapped by getName to a lowercase label.
 */
package app.pelralin

enum class Phase {
    DEBUG,
    RELEASE,
    ;

    fun getName(): String =
            when (this) {
                DEBUG -> "debug"
                RELEASE -> "release"
            }
}
