/*
 * Runs a one-to-one chat screen with a single IM user. It first shows the locally stored history,
 * then asks the server for letters newer than the last message marked sent, saves them, and
 * appends them to the list. Outgoing text is added to the list right away in a sending state,
 * posted as a signed request, then marked sent or failed and written through the DAO session.
 * Incoming letters arrive over EventBus on the main thread and are shown only when they come from
 * this screen's peer. At start a chat-permission request gates the send button, and a follow-state
 * check shows or hides the follow bar and caches the peer's profile.
 */
package com.valvivio.video.chat_new;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.DialogCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity.ChatCreateRedPackActivity;
import com.valvivio.video.activity.FriendsUserInfoActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.adapter.SendExtraMessageRvAdapter;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.chat_new.dialog.ChatMessageOptionDialog;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.ChatSendExtra;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.chat_new.object.entity.UserEntity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.listener.OnItemClickListener;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.helper.KeyboardHelper;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.recycler.RecyclerPositionHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one peer, identified by imUser; all loading, sending and event filtering is keyed on
 * that id.
 */
public class SingleChatActivity extends BaseActivity {
    /**
     * Of these three types, only CHAT_TYPE_SINGLE is used in this class, as the first argument of
     * getChatPermission.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_CHAT_ROOM = 3;

    /**
     * Passed to startActivityForResult when opening red-pack creation, and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHAT_RED_PACK = 33;

    @BindView(R.id.rv_msg_list)
    RecyclerView mRvMsgList;


    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_chat_message_content)
    EditText mEtChatMsg;
    @BindView(R.id.bt_chat_msg_send)
    ImageView mButtonSend;

    @BindView(R.id.bt_chat_extra_send)
    ImageView mIvExtraSend;

    @BindView(R.id.rv_msg_extra_list)
    RecyclerView mRvSendExtraList;

    @BindView(R.id.fl_send_extra_layout)
    FrameLayout mFlExtra;

    @BindView(R.id.fl_content)
    FrameLayout mFlContentLayout;
    @BindView(R.id.ll_follow_container)
    LinearLayout mLlFollowContainer;


    /**
     * imUser is the peer's IM id from the intent. It keys the room id, the history query and the
     * follow check, and it is the filter for incoming letters. mNickName only sets the title.
     */
    private String imUser, mNickName;

    private SendExtraMessageRvAdapter mExtraMessageRvAdapter;

    private MessageRvAdapter mMessageAdapter;


    private boolean isLoadingMore = false;
    private RecyclerPositionHelper mPositionHelper;

    private KeyboardHelper mKeyboardChangeManager;
    /**
     * Starts false and changes only when the permission response arrives. Until then, or if the
     * request fails or is skipped, the send button shows a tip instead of sending.
     */
    private boolean mIsChatAvailable;
    /**
     * Reason text from the permission response. The send button shows it when sending is blocked,
     * and falls back to a string resource when it is empty.
     */
    private String mChatTip;

    /**
     * Called on the main thread for every posted EventBusMessage, because onCreate registers this
     * activity. Only what == 7 carrying a PrivateLetter from this peer is shown; letters for other
     * conversations are ignored. The instanceof test also rejects a null object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        if (isFinishing()) return;
        if (eventBusMessage != null) {
            if (7 == eventBusMessage.getWhat()) {
                if (eventBusMessage.getObject() != null && eventBusMessage.getObject() instanceof PrivateLetter) {
                    PrivateLetter letter = (PrivateLetter) eventBusMessage.getObject();
                    if (imUser.equals(letter.getImUser())) {
                        acceptNewMessage(letter);
                    }
                }
            }
        }
    }

    /**
     * Builds an incoming entity with by_self false and the peer as sender. The room id is made
     * from the same two ids as in getDefaultTextMessage, so both directions land in one room. No
     * time_section is set here. The letter is then reported as read through ChatUtil.
     */
    private void acceptNewMessage(PrivateLetter letter) {
        ChatMessageEntity entity = new ChatMessageEntity();
        // 16: sent successfully
        entity.setSend_state(16);
        entity.setMessage_send_time(letter.getMessageTime());
        entity.setChat_room_id(ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser, YZBApplication.getImUserId()));
        entity.setServer_id(letter.getMessageId());
        entity.setMessage_content(letter.getMessageContent());
        entity.setSender_imuser(imUser);
        entity.setMessage_content_type(letter.getMessageContentType());
        entity.setMessage_type(letter.getMessageType());
        entity.setBy_self(false);

        mMessageAdapter.addItem(entity);
        scrollToNewPosition();
        //阅读该消息
        ChatUtil.readMessage(imUser, letter);
    }

    /**
     * Guarded because an empty adapter would give scrollToPosition(-1).
     */
    private void scrollToNewPosition() {
        if (mMessageAdapter.getItemCount() > 0) {
            mRvMsgList.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Both callbacks check the position against the current item count, so a position that is
     * stale after a removal is ignored rather than indexing out of range.
     */
    private MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener = new MessageRvAdapter.OnChatItemClickListener() {

        @Override
        public void onMessageLongClick(int position) {

            if (position < 0 || position >= mMessageAdapter.getItemCount()) {
                return;
            }

            showOptionDialog(position);
        }

        @Override
        public void onFriendHeadClick(int position) {

            if (position < 0 || position >= mMessageAdapter.getItemCount()) {
                return;
            }
            // The profile is opened only when the sender's info is already cached, since its
            // number becomes extra_user_id.
            ChatMessageEntity message = mMessageAdapter.getList().get(position);
            if (!TextUtils.isEmpty(message.getSender_imuser())) {
                ChatUserEntity chatUserinfo = ChatUtil.getChatUserinfo(message.getSender_imuser());
                if (chatUserinfo != null) {
                    Intent intent = new Intent(mActivity, FriendsUserInfoActivity.class);
                    intent.putExtra("extra_user_id", chatUserinfo.getNumber());
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * The entity and position are captured when the dialog opens. All three actions act on them
     * later, through the dialog's callback.
     */
    private void showOptionDialog(final int position) {
        final ChatMessageEntity entity = mMessageAdapter.getList().get(position);
        new ChatMessageOptionDialog(mActivity, entity, new ChatMessageOptionDialog.ChatMsgOptionCallback() {

            @Override
            public void resend() {
                // Resend deletes the stored row and the list item, then sends the same text as a
                // brand-new message. That message gets a new send time and time section and is
                // appended at the end. Unlike the send button, this path does not check
                // mIsChatAvailable.
                ChatUtil.deleteChatMessage(entity);
                mMessageAdapter.remove(position);
                sendMessageText(entity.getMessage_content());
            }

            @Override
            public void copy() {
                // A copy failure is swallowed and no toast is shown.
                try {
                    ClipboardUtil.copyText(mActivity, entity.getMessage_content());
                    ToastUtils.show(mActivity, getString(R.string.chat_copy_success));
                } catch (Exception e) {
                }
            }

            @Override
            public void delete() {
                deleteChatMessageAsk(entity, position);
            }
        });
    }

    /**
     * Nothing is removed until the user confirms. Confirming removes the item by its captured
     * position and then deletes the stored row.
     */
    private void deleteChatMessageAsk(ChatMessageEntity entity, final int postion) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.chat_str_delete_notice)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMessageAdapter.remove(postion);
                        ChatUtil.deleteChatMessage(entity);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCancelRequestAfterDestroy = false;
        setContentView(R.layout.activity_single_chat_layout);
        EventBus.getDefault().register(this);

        // initViews reads imUser and mNickName, which getIntentExtra fills, and it starts the
        // history load.
        initViews();
        // Stores the peer's id as the current chat room in prefs; onDestroy clears it.
        AppPrefs.getInstance(mActivity).setImChatRoomId(imUser);
        // Permission is requested only if the peer's info is already cached, because the request
        // needs the peer's number. On a first visit with no cache it is skipped, and
        // mIsChatAvailable stays false.
        ChatUserEntity userinfo = ChatUtil.getChatUserinfo(imUser);
        if (null != userinfo) {
            requestChatPermission(userinfo.getNumber());
        }
        // When the keyboard opens, the list jumps to the newest message so it stays visible above
        // the input.
        mKeyboardChangeManager = KeyboardHelper.observe(this, new KeyboardHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                scrollToNewPosition();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {

            }
        });
        // On success this also writes the peer's info to the cache. The permission check above has
        // already read the cache, though, so it cannot use that write during this launch.
        checkFollowState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPrefs.getInstance(mActivity).clearImChatRoomId();
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();

        // Both values come from intent extras under these keys. An empty imUser finishes the
        // screen.
        imUser = getIntent().getStringExtra("key_im_user");
        mNickName = getIntent().getStringExtra("key_im_nickname");
        if (TextUtils.isEmpty(imUser)) {
            finish();
        }
    }

    private void requestChatPermission(String userId) {
        // The response is handled only on success. On failure the previous values stay, which at
        // start means sending is blocked.
        LiveApi.getInstance(mActivity).getChatPermission(CHAT_TYPE_SINGLE,userId, new ResponseCallback<ChatIMEntity>() {
            @Override
            public void onSuccess(ChatIMEntity object) {
                if (null != object) {
                    mIsChatAvailable = object.isAvailable();
                    mChatTip = object.getReason();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    /**
     * Each id is tested on its own; the click handler returns early only when the send button is
     * pressed with empty text.
     */
    @OnClick({R.id.iv_title_back, R.id.tv_title_btn, R.id.bt_chat_msg_send, R.id.bt_chat_extra_send, R.id.chat_follow_btn})
    public void onViewClick(View view) {
        if (R.id.iv_title_back == view.getId()) {
            finish();
        }

        if (R.id.tv_title_btn == view.getId()) {
            ChatUserEntity chatUserinfo = ChatUtil.getChatUserinfo(imUser);
            if (chatUserinfo != null){
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), FriendsUserInfoActivity.class);
                intent.putExtra("extra_user_id", chatUserinfo.getNumber());
                startActivity(intent);
            }
        }

        if (R.id.bt_chat_msg_send == view.getId()) {
            // TextUtils.isEmpty only rejects length zero, so text of spaces alone, such as "  ",
            // is still sent.
            String content = mEtChatMsg.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(mActivity, mActivity.getString(R.string.live_chat_message_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // A whitespace-only or normal message goes out only after the permission response set
            // mIsChatAvailable to true.
            if (mIsChatAvailable) {
                sendMessageText(content);
            } else {
                if (!TextUtils.isEmpty(mChatTip)) {
                    ToastUtils.show(mActivity, mChatTip);
                } else {
                    ToastUtils.show(mActivity, R.string.cant_send_mg_not_permission);
                }
            }
        }

        if (R.id.bt_chat_extra_send == view.getId()) {
            // The keyboard is closed before the extra panel is toggled, so the two do not show at
            // the same time.
            closeSoftwareKeyboard();
            if (mFlExtra.getVisibility() == View.VISIBLE) {
                mFlExtra.setVisibility(View.GONE);
            } else {
                mFlExtra.setVisibility(View.VISIBLE);
            }
        }

        if (R.id.chat_follow_btn == view.getId()) {
            ChatUserEntity chatUserinfo = ChatUtil.getChatUserinfo(imUser);
            // Following needs the peer's cached number; with no cache the tap does nothing.
            if (null != chatUserinfo) requestFollowUser(chatUserinfo.getNumber());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from red-pack creation is handled; a null Intent would fail at
        // getExtras here.
        if (RESULT_OK == resultCode && REQUEST_CODE_CHAT_RED_PACK == requestCode) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                ChatRedPackEntity redbag = (ChatRedPackEntity) extras.getSerializable("redBean");
            }
        }
    }

    /**
     * Posts the peer's IM id. followed == 1 hides the follow bar and any other value shows it. The
     * peer is cached only when both name and nickname are non-empty. The name is stored as the
     * number, which the profile, follow and permission calls later read back.
     */
    private void checkFollowState() {

        PostRequest request = OkGo.post(ApiUrls.CHECK_FOLLOW_STATE_URL).tag(this);
        request.params("newimuser", imUser);
        request.execute(new DialogCallback<UserEntity>(mActivity) {
            @Override
            public void onSuccess(Response<UserEntity> response) {
                if (isFinishing()) return;
                UserEntity userEntity = response.body();
                if (userEntity != null) {
                    User retInfo = userEntity.getRetinfo();
                    if (retInfo == null) return;
                    if (retInfo.getFollowed() == 1) {
                        mLlFollowContainer.setVisibility(View.GONE);
                    } else {
                        mLlFollowContainer.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(retInfo.getName()) && !TextUtils.isEmpty(retInfo.getNickname())) {
                        ChatUserEntity userEntity1 = new ChatUserEntity();
                        userEntity1.setImUser(imUser);
                        userEntity1.setNickname(retInfo.getNickname());
                        userEntity1.setNumber(retInfo.getName());
                        userEntity1.setLogourl(retInfo.getLogourl());
                        ChatUtil.saveUserinfoToCache(userEntity1);
                    }
                }
            }
        });
    }

    /**
     * Sends a follow request by the peer's name with action=follow. A loading dialog is shown in
     * onStart and dismissed in onFinish, so it closes on both success and error. The reply "ok"
     * hides the follow bar; any other reply shows reterr.
     */
    private void requestFollowUser(String name) {
        GetRequest request = OkGo.get(ApiUrls.FOLLOW_USER_URL).tag(this);
        request.params("name", name);
        request.params("action", "follow");
        request.execute(new DialogCallback<BaseEntity>(mActivity) {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("", false, false);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                if (isFinishing()) return;
                BaseEntity entity = response.body();
                if (entity != null) {
                    if ("ok".equals(entity.getRetval())) {
                        ToastUtils.show(mActivity, getString(R.string.contact_friend_followed));
                        mLlFollowContainer.setVisibility(View.GONE);
                    } else {
                        ToastUtils.show(mActivity, entity.getReterr());
                    }
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.show(mActivity, getString(R.string.msg_network_bad));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }


    protected void initViews() {

        if (!TextUtils.isEmpty(mNickName)) {
            mTvTitle.setText(mNickName);
        }
        // Any touch on the list closes the keyboard, moves focus to the list and hides the extra
        // panel. Returning false lets the RecyclerView still scroll and handle clicks.
        mRvMsgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftwareKeyboard();
                mRvMsgList.requestFocus();
                mFlExtra.setVisibility(View.GONE);
                return false;
            }
        });

        mPositionHelper = RecyclerPositionHelper.createFor(mRvMsgList);
        mRvMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1)) {
                    if (isLoadingMore) {
                        return;
                    }
                }
            }
        });

        mEtChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initMessageList();
        initExtraMessageList();

        loadMessageData();

    }

    private void initMessageList() {
        mMessageAdapter = new MessageRvAdapter(mActivity);
        mMessageAdapter.setOnChatItemClickListener(mOnChatItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps a short conversation at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        mRvMsgList.setLayoutManager(layoutManager);
        mRvMsgList.setAdapter(mMessageAdapter);
        mRvMsgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Sets the vertical spacing. With 10 dp at density 3, margin10 is 30 px: the first
                // item gets 30 top and 15 bottom, the last gets 15 top and 30 bottom, and middle
                // items get 15 each. So neighbours sit 30 px apart, as do the outer edges. A
                // single item matches the last-item branch first, giving 15 top and 30 bottom.
                int margin10 = DensityUtils.dpToPx(mActivity, 10);

                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = margin10 / 2;
                    outRect.bottom = margin10;
                } else if (position == 0) {
                    outRect.top = margin10;
                    outRect.bottom = margin10 / 2;
                } else {
                    outRect.top = margin10 / 2;
                    outRect.bottom = margin10 / 2;
                }
            }
        });
    }

    private void initExtraMessageList() {

        mRvSendExtraList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSendExtraList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Sets the horizontal spacing the same way. At density 2, margin15 is 30 px: the
                // first item gets 30 left and 15 right, the last gets 15 left and 30 right. A
                // single item takes the position-0 branch. Integer division drops the odd pixel,
                // so 45 px gives 22.
                int margin15 = DensityUtils.dpToPx(mActivity, 15);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = margin15;
                    outRect.right = margin15 / 2;
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = margin15 / 2;
                    outRect.right = margin15;
                } else {
                    outRect.left = margin15 / 2;
                    outRect.right = margin15 / 2;
                }
            }
        });
        mExtraMessageRvAdapter = new SendExtraMessageRvAdapter(mActivity);
        mRvSendExtraList.setAdapter(mExtraMessageRvAdapter);
        mExtraMessageRvAdapter.setOnItemClickListener(new OnItemClickListener<ChatSendExtra>() {
            @Override
            public void onItemClick(BaseViewHolder holder, ChatSendExtra data, int postion) {
                // The panel closes on any tap. Type 1 opens red-pack creation with chatType 1, and
                // its result returns through onActivityResult.
                if (data != null) {
                    mFlExtra.setVisibility(View.GONE);
                    // type 1: red pack
                    if (1 == data.getType()) {
                        Intent intent = new Intent(mActivity, ChatCreateRedPackActivity.class);
                        intent.putExtra("chatType", 1);
                        startActivityForResult(intent, REQUEST_CODE_CHAT_RED_PACK);
                    }
                }
            }
        });
    }

    /**
     * Local history is shown first, so the screen fills without waiting for the network. The
     * server is then asked for letters after the last sent message id; the id is an empty string
     * when none exists.
     */
    private void loadMessageData() {
        List<ChatMessageEntity> historyChatMessage = ChatUtil.getPrivateChatMessage(imUser);
        mMessageAdapter.addList(historyChatMessage);
        scrollToNewPosition();

        String lastMessageId = getHistoryMessageId(historyChatMessage);

        GetRequest request = OkGo.get(ApiUrls.PRIVATE_LETTER_LIST_URL).tag(this);
        request.params("lastMessageId", lastMessageId);
        request.params("sender", imUser);
        request.execute(new DialogCallback<PrivateLetterResultEntity>() {
            @Override
            public void onSuccess(Response<PrivateLetterResultEntity> response) {
                if (isFinishing()) return;
                PrivateLetterResultEntity entity = response.body();
                if (entity != null) {
                    if (entity.getRetinfo() != null) {
                        List<ChatMessageEntity> letterList = ChatUtil.getChatMessageEntityFromPrivateLetter(entity.getRetinfo().getMessages(), imUser);
                        // Time sections are set before saving, so the section markers are stored
                        // with the messages.
                        addTimeSection(letterList);
                        ChatUtil.saveChatMessageList(letterList);
                        mMessageAdapter.addList(letterList);
                        scrollToNewPosition();
                    }
                }
            }
        });
    }

    /**
     * Sets time_section on each message that starts a new time group. The anchor is the last
     * stored section for this peer. If none is stored, the first new message becomes the anchor
     * and the loop starts at index 1. For example, with an anchor at 100 and messages at 150 and
     * 1000: if isOverTimeGap(100, 150) is false and isOverTimeGap(100, 1000) is true, only 1000
     * gets a section and becomes the next anchor.
     */
    private void addTimeSection(List<ChatMessageEntity> messageEntityList) {
        if (messageEntityList == null || messageEntityList.size() <= 0) return;
        ChatMessageEntity lastChatSectionMsg = ChatUtil.getLastChatSection(imUser);
        int indexStartPoint = 0;
        if (lastChatSectionMsg == null) {
            lastChatSectionMsg = messageEntityList.get(0);
            lastChatSectionMsg.setTime_section(lastChatSectionMsg.getMessage_send_time());
            indexStartPoint = 1;
        }

        for (int i = indexStartPoint; i < messageEntityList.size(); i++) {
            ChatMessageEntity messageEntity = messageEntityList.get(i);
            if (TimeUtils.isOverTimeGap(lastChatSectionMsg.getTime_section(), messageEntity.getMessage_send_time())) {
                messageEntity.setTime_section(messageEntity.getMessage_send_time());
                lastChatSectionMsg = messageEntity;
            }
        }

    }

    /**
     * Walks backwards to the newest message in state 16. Sending and failed entries are skipped
     * because they may lack a server id. For states [16 id 40, 16 id 41, 17], this returns "41".
     */
    private String getHistoryMessageId(List<ChatMessageEntity> historyChatMessage) {
        if (historyChatMessage != null && historyChatMessage.size()>0) {
            for (int i = historyChatMessage.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = historyChatMessage.get(i);
                if (entity.getSend_state() == 16) {
                    return String.valueOf(entity.getServer_id());
                }
            }
        }
        return "";
    }

    /**
     * Optimistic send: the entity is shown at once in state 18 and the input is cleared before the
     * request starts. Its send time is in whole seconds, stored as a string.
     */
    private void sendMessageText(final String messageText) {

        final DaoSession daoSession = YZBApplication.getDaoSession();

        final ChatMessageEntity entity = getDefaultTextMessage();
        entity.setMessage_content(messageText);
        // 18: sending
        entity.setSend_state(18);
        entity.setMessage_send_time("" + System.currentTimeMillis() / 1000);
        // The message starts a new time group when the list is empty, when no listed message has a
        // section, or when it is past the gap from the newest sectioned message.
        if (mMessageAdapter.getItemCount() > 0) {
            ChatMessageEntity lastTimeSection = getLastTimeSection();
            if (lastTimeSection == null ||
                    TimeUtils.isOverTimeGap(lastTimeSection.getTime_section(), entity.getMessage_send_time())) {
                entity.setTime_section(entity.getMessage_send_time());
            }
        } else {
            entity.setTime_section(entity.getMessage_send_time());
        }

        mMessageAdapter.addItem(entity);
        scrollToNewPosition();
        mEtChatMsg.setText("");

        // TreeMap keeps the parameters sorted by key. app_signature is computed over the map
        // before it is added, so the signature does not cover itself.
        Map<String, String> requestParamMap = new TreeMap<>();
        requestParamMap.put("sessionid", YZBApplication.getSessionId());
        requestParamMap.put("sender", YZBApplication.getImUserId());
        requestParamMap.put("receiver", imUser);
        requestParamMap.put("messageType", "2");
        requestParamMap.put("messageContent", messageText);
        requestParamMap.put("messageContentType", "0");
        requestParamMap.put("app_signature", SignatureUtil.getAppSignature(requestParamMap));
        SignatureUtil.getAesSignature(requestParamMap);

        PostRequest request = OkGo.post(ApiUrls.SEND_MESSAGE_URL).tag(this);
        request.params(requestParamMap);
        // The callback changes the same entity object that was passed to addItem, then refreshes
        // the whole adapter. While the request is pending, that entity has no stored row; it is
        // first saved on success or in sendMessageFaild.
        request.execute(new DialogCallback<SendMsgResultEntity>() {
            @Override
            public void onSuccess(Response<SendMsgResultEntity> response) {
                if (isFinishing()) return;
                SendMsgResultEntity entity1 = response.body();
                if (entity1 != null) {
                    // Only "ok" with a non-null retinfo moves the message to state 16 and records
                    // its server id. That is what later makes it eligible as lastMessageId.
                    if ("ok".equals(entity1.getRetval())) {
                        SendMsgResult retinfo = entity1.getRetinfo();
                        if (retinfo != null) {
                            entity.setSend_state(16);
                            entity.setServer_id(retinfo.getMessageId());
                            daoSession.getChatMessageEntityDao().save(entity);
                            mMessageAdapter.notifyDataSetChanged();
                        }
                    } else if ("E_SENSITIVE_WORDS".equals(entity1.getRetval())) {
                        ToastUtils.show(mActivity, getString(R.string.chat_str_msg_sensitive));
                        sendMessageFaild(daoSession, entity);
                    } else {
                        sendMessageFaild(daoSession, entity);
                    }
                }
            }

            @Override
            public void onError(Response<SendMsgResultEntity> response) {
                super.onError(response);
                sendMessageFaild(daoSession, entity);
            }

            // onFinish runs after both success and error, so the list ends at the bottom either
            // way.
            @Override
            public void onFinish() {
                super.onFinish();
                scrollToNewPosition();
            }
        });
    }

    /**
     * The failed state is saved, so the message stays in history. getHistoryMessageId skips it,
     * and the long-press resend can later replace it.
     */
    private void sendMessageFaild(DaoSession daoSession, ChatMessageEntity entity) {
        // 17: send failed
        entity.setSend_state(17);
        daoSession.getChatMessageEntityDao().save(entity);
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the newest item in the adapter with a non-empty time_section, or null when no item
     * has one.
     */
    private ChatMessageEntity getLastTimeSection() {
        for (int i = mMessageAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatMessageEntity message = mMessageAdapter.getList().get(i);
            if (!TextUtils.isEmpty(message.getTime_section())) {
                return message;
            }
        }
        return null;
    }

    /**
     * The message type "2" and content type "0" match the values sent in the request parameters.
     * The room id is built the same way as for incoming letters.
     */
    private ChatMessageEntity getDefaultTextMessage() {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setBy_self(true);
        entity.setChat_room_id(ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser, YZBApplication.getImUserId()));
        entity.setMessage_type("2");
        entity.setMessage_content_type("0");
        entity.setSender_imuser(YZBApplication.getImUserId());
        return entity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, so it also fires when the screen only goes to the background, not
        // just when it finishes.
        EventBus.getDefault().post(new EventBusMessage(16));
    }

    /**
     * 关闭软键盘的输入框
     */
    public void closeSoftwareKeyboard() {

        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) return;
            if (getCurrentFocus() != null && manager.isActive()) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {

        }
    }

    private void srcollToOriginPostion() {
    }
}
