/*
 * The views of layout live_activity_waiting_call by their ids, in place of the Kotlin Android
 * Extensions synthetic imports (a Gradle plugin this build does not have).
 */
package kotlinx.android.synthetic.main.live_activity_waiting_call

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.miteto.R
import com.valvivio.video.media.sample.widget.media.IjkVideoView

val Activity.video_view: IjkVideoView get() = findViewById(R.id.video_view)
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.user_header: ImageView get() = findViewById(R.id.user_header)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_location: TextView get() = findViewById(R.id.tv_location)
val Activity.tv_wait: TextView get() = findViewById(R.id.tv_wait)
val Activity.btn_startCall: Button get() = findViewById(R.id.btn_startCall)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
