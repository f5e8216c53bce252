/*
 * The views of layout activity_login by their ids, in place of the Kotlin Android Extensions
 * synthetic imports (a Gradle plugin this build does not have). LoginActivity looks most of its
 * views up itself; it uses only video_view by its bare name.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import com.miteto.R
import com.valvivio.video.media.sample.widget.media.IjkVideoView

val Activity.video_view: IjkVideoView
    get() = findViewById<IjkVideoView>(R.id.video_view)
