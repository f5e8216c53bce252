/*
 * A dialog for the daily sign-in. It reads today's cached sign-in info from AppPrefs and sets the
 * title and button for the signed or unsigned state. It also fills a four-column grid with one
 * cell per day plus one final cell. The button either closes the dialog or sends a sign-in
 * request, depending on signedToday, which both the cached info and the request reply write. A
 * reply of type 1 switches to a detail view with the experience gained, and any other reply closes
 * the dialog and opens a gift dialog.
 */
package com.valvivio.video.live.fragment

import android.app.DialogFragment
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.miteto.R
import com.valvivio.video.adapter.LiveSignAdapter
import com.valvivio.video.bean.live_new.LiveSignEntity
import com.valvivio.video.bean.live_new.LiveSignResultEntity
import com.valvivio.video.bean.live_new.SignInfoEntity
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.RequestUtil
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.ToastUtils
import kotlinx.android.synthetic.main.live_dialog_live_sign_in.*

/**
 * 说明 :每日签到
 */
class LiveSignInFragment : DialogFragment() {
    // Taken from the "vid" argument in onCreate and passed to the sign-in request. It stays empty
    // when that argument is absent.
    private var videoId: String = ""
    private lateinit var signAdapter: LiveSignAdapter
    // Backs signAdapter. bindSignInfo appends to it without clearing it first.
    private val signEntities = ArrayList<LiveSignEntity>()
    // When true, btn_sign closes the dialog instead of sending another request.
    private var signedToday = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle_Dialog)
        (arguments.get("vid"))?.let {
            videoId = it.toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.live_dialog_live_sign_in, container, false)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupViews runs here, once the inflated view exists, because it reaches the synthetic
        // view properties.
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            params.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window.attributes = params
        }
        // Back press and touches outside the dialog are disabled, so only btn_sign or iv_close can
        // close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    private fun setupViews() {
        rv_sign.layoutManager = GridLayoutManager(activity, 4)
        signAdapter = LiveSignAdapter(activity, signEntities)
        rv_sign.adapter = signAdapter
        // With no cached info, the grid stays empty and signedToday stays false, so the button
        // sends a request.
        val signInfoEntity = AppPrefs.getInstance(activity).getObject("TODAY_SIGN_INFO", SignInfoEntity::class.java)
        if (signInfoEntity != null) bindSignInfo(signInfoEntity)
        btn_sign.setOnClickListener {
            if (signedToday) {
                dismiss()
            } else {
                sendSignInRequest()
            }
        }
        iv_close.setOnClickListener {
            dismiss()
            ToastUtils.showWithIcon(activity, R.drawable.ic_toast_fight, R.string.task_center_sign, 3)
        }
    }

    private fun sendSignInRequest() {
        ApiHelper.getInstance(activity).getLiveSignResult(videoId, object : ResponseCallback<LiveSignResultEntity>() {
            override fun onSuccess(response: LiveSignResultEntity?) {
                handleSignResult(response as LiveSignResultEntity?)
            }

            override fun onFailure(errorMsg: String?) {
                RequestUtil.showNetworkError(errorMsg)
            }

            fun handleSignResult(entity: LiveSignResultEntity?) {
                // The reply can arrive after the dialog is gone. Touching the synthetic views then
                // would fail, so the result is dropped.
                if (!isAdded || view == null) return
                // A null entity also takes the else branch, so the gift dialog then gets null name
                // and image.
                if (entity != null && entity.type == 1) {
                    view_bg.visibility = View.VISIBLE
                    ll_signItem.visibility = View.GONE
                    ll_signDetail.visibility = View.VISIBLE
                    tv_experience.text = getString(R.string.add_experience, entity.exp_num)
                    signedToday = true
                    btn_sign.text = getString(R.string.oks)
                    tv_title.text = getString(R.string.what_day, entity.month)
                } else {
                    dismiss()
                    //是礼物
                    DialogUtils.showSignGiftDialog(activity, entity?.tool_name, entity?.tool_img)
                }
            }
        })
    }

    private fun bindSignInfo(signInfo: SignInfoEntity) {
        signedToday = signInfo.user.check_in
        if (signInfo.user.check_in) {
            tv_title.text = getString(R.string.what_day, signInfo.user.month)
            btn_sign.setBackgroundResource(R.drawable.ic_signed_btn)
            btn_sign.text = getString(R.string.already_sign_in)
        } else {
            tv_title.text = getString(R.string.sign_every_day)
            btn_sign.setBackgroundResource(R.drawable.ic_live_sign_btn)
            btn_sign.text = getString(R.string.sign_in)
        }
        val signList = signInfo.string
        val week = signInfo.user.week
        // number of days already signed within the current week
        val fillCount = if (week >= 7 && week % 7 == 0) 7 else if (week > 7) week % 7 else week
        for (i in signList.indices) {
            // Each string is parsed with toInt, so a non-numeric entry throws
            // NumberFormatException. Cell i is marked filled when i < fillCount.
            signEntities.add(LiveSignEntity(1, signList[i].toInt(), i < fillCount))
        }
        // The extra type-2 cell is marked only when all seven days are filled.
        signEntities.add(LiveSignEntity(2, 0, fillCount > 6))
        signAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
