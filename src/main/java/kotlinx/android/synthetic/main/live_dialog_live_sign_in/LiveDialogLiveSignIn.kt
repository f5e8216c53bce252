/*
 * The views of layout live_dialog_live_sign_in by their ids, in place of the Kotlin Android
 * Extensions synthetic imports (a Gradle plugin this build does not have). They are looked up in
 * the fragment's view, so they are usable once onCreateView has returned.
 */
package kotlinx.android.synthetic.main.live_dialog_live_sign_in

import android.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miteto.R

val Fragment.iv_close: ImageView get() = view.findViewById(R.id.iv_close)
val Fragment.tv_title: TextView get() = view.findViewById(R.id.tv_title)
val Fragment.ll_signItem: LinearLayout get() = view.findViewById(R.id.ll_signItem)
val Fragment.rv_sign: RecyclerView get() = view.findViewById(R.id.rv_sign)
val Fragment.view_bg: View get() = view.findViewById(R.id.view_bg)
val Fragment.ll_signDetail: LinearLayout get() = view.findViewById(R.id.ll_signDetail)
val Fragment.tv_experience: TextView get() = view.findViewById(R.id.tv_experience)
val Fragment.btn_sign: Button get() = view.findViewById(R.id.btn_sign)
