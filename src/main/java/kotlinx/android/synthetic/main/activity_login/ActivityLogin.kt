/*
 * The views of layout activity_login by their ids, in place of the Kotlin Android Extensions
 * synthetic imports (a Gradle plugin this build does not have). LoginActivity looks its views
 * up itself, so no view is declared here yet; the package is what its import names.
 */
package kotlinx.android.synthetic.main.activity_login
