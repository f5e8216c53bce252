/*
 * Binds one feed post, a FindEntity, into a list row and handles the row's taps. onBindView builds
 * the ViewHolder and adds spacing to the image grid. bindData then fills the author, time,
 * collapsible text, image grid or video thumbnail, one-to-one status and counters from the entity.
 * It also attaches handlers that follow the author, request the like state, or open the detail,
 * banner, player, call or share screens. Network answers and the background thumbnail arrive
 * later, so each one checks a tag on its view to confirm the row still shows the same entity or
 * request. context and isLiked are reset in each bindData, and viewHolder in each onBindView.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.share.payload.ImageTextContent;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.BottomSheetUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.BackgroundExecutor;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;

/**
 * onBindView must run before onBindData, because bindData and every handler read viewHolder
 * without a null check.
 */
public class FindAdapterItem implements AdapterItem {

    /**
     * Taken from the holder in each bindData. Click handlers, loadLikeStatus and showShareDialog
     * use it, and showShareDialog casts it to Activity.
     */
    private Context context;

    /**
     * Views of the row, built in onBindView. Asynchronous callbacks also go through this field, so
     * their tag checks compare against whatever the holder shows when the answer lands.
     */
    ViewHolder viewHolder;
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Like state of the last bound entity or of the last like answer. It is passed to
     * ConvenientBannerActivity as "trends_status".
     */
    private boolean isLiked;

    @Override
    public int getLayoutRes() {
        return R.layout.item_find_layout;
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object o, int i) {
        // o must be a FindEntity or null. Any other type throws ClassCastException, and null
        // reaches bindData, which hides the row.
        bindData(holder, (FindEntity) o, i);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        viewHolder = new ViewHolder(holder.itemView);
        //RecyclerView的item装饰类
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5 dp, converted to pixels for the screen density, on every side of each
                // grid cell. Neighbouring images therefore sit 10 dp apart, and outer cells sit 5
                // dp from the grid edge.
                outRect.left = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5);
                outRect.right = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5);
                outRect.top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5);
                outRect.bottom = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5);
            }
        };
        // Added here and not in bindData because RecyclerView keeps every decoration it is given;
        // adding it on each bind would stack the spacing.
        viewHolder.rvImage.addItemDecoration(itemDecoration);
    }

    /**
     * The order of steps matters. The thumbnail tag is cleared before the image and video
     * branches, and the video branch runs after the image branch so that its visibilities override
     * the ones set there.
     */
    public void bindData(BaseViewHolder<FindEntity> holder, FindEntity entity, int i) {
        context = holder.getContext();
        if (entity == null) {
            // A null entity only hides the whole row; child views and listeners keep what the
            // previous bind set.
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            FindEntity.UserInfo userInfo = entity.getUser_info();
            // Avatar, name, gender/age and the follow button are updated only when the entity
            // carries user info.
            if (userInfo != null) {
                AvatarLoader.load(holder.getContext(), userInfo.getLogourl(), viewHolder.ivUserLogo);
                viewHolder.tvUserName.setText(userInfo.getNickname());
                // The sex background is always hidden; gender and birthday go to tvUserGender
                // through AvatarLoader.setGenderAge.
                viewHolder.llUserSexBg.setVisibility(View.GONE);
                AvatarLoader.setGenderAge(viewHolder.tvUserGender, userInfo.getGender(), userInfo.getBirthday());

                // The follow button shows only for authors not yet followed. followUser sets this
                // flag on success, so a later rebind keeps the button hidden.
                if (userInfo.isFollowed()) {
                    viewHolder.llUserAttention.setVisibility(View.GONE);
                } else {
                    viewHolder.llUserAttention.setVisibility(View.VISIBLE);
                }
            }
            //关注用户接口
            viewHolder.llUserAttention.setTag(R.id.ll_user_attention, entity);
            // The entity tag set just above lets followUser hide the button only if the row still
            // holds this entity when the answer arrives. Without user info, a tap does nothing.
            viewHolder.llUserAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        followUser(userInfo.getName(), entity, viewHolder.llUserAttention);
                    }
                }
            });

            // Opens the author's page by account name; does nothing without user info.
            viewHolder.ivUserLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        AvatarLoader.openUserPage(holder.getContext(), userInfo.getName());
                    }
                }
            });

            viewHolder.tvTime.setText(TimeUtils.formatRelative(context, entity.getTimestamp()));

            final String content = entity.getContent();
            // Reset to unlimited before setText so that the posted line count measures the full
            // text. A recycled row still capped at 3 lines would report at most 3 lines and never
            // show the toggle.
            viewHolder.tvContent.setMaxLines(Integer.MAX_VALUE);
            viewHolder.tvContent.setText(content);
            // Posted so that it runs after the text is laid out and getLineCount has a value. More
            // than 3 lines, for example 5, collapses the text to 3, shows the develop label and
            // marks the entity 1. Three or fewer lines hide the toggle. Long text therefore always
            // starts collapsed on rebind, even if the entity was left at 2.
            viewHolder.tvContent.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                    int lineCount = viewHolder.tvContent.getLineCount();
                    if (lineCount > 3) {
                        entity.setDevlopStatus(1);
                        viewHolder.tvDevelop.setVisibility(View.VISIBLE);
                        viewHolder.tvContent.setMaxLines(3);
                        viewHolder.tvDevelop.setText(R.string.develop);
                    } else {
                        viewHolder.tvDevelop.setVisibility(View.GONE);
                    }
                }
            });

            // Status 2 means expanded, so a tap collapses the text to 3 lines. Any other value,
            // including 1 or never set, expands it to 100 lines and shows the retract label.
            viewHolder.tvDevelop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int devlopStatus = entity.getDevlopStatus();
                    if (devlopStatus == 2) {
                        entity.setDevlopStatus(1);
                        viewHolder.tvDevelop.setText(R.string.develop);
                        viewHolder.tvContent.setMaxLines(3);
                    } else {
                        entity.setDevlopStatus(2);
                        viewHolder.tvDevelop.setText(R.string.retract);
                        viewHolder.tvContent.setMaxLines(100);
                    }
                }
            });

            // Clearing the token makes any video thumbnail still loading for an earlier bind fail
            // its tag check and be dropped, so it cannot overwrite this row's image.
            viewHolder.ivThumb.setTag(R.id.iv_thumb, null);
            // Images show only when the post has no video. One image goes into the single
            // thumbnail frame; two or more go into the grid.
            if (entity.getImages() != null && entity.getImages().size() > 0 && TextUtils.isEmpty(entity.getVideo())) {
                if (entity.getImages().size() == 1) {
                    viewHolder.rvImage.setVisibility(View.GONE);
                    viewHolder.flImage.setVisibility(View.VISIBLE);
                    AvatarLoader.load(holder.getContext(), entity.getImages().get(0), viewHolder.ivThumb);
                } else {
                    viewHolder.rvImage.setVisibility(View.VISIBLE);
                    viewHolder.flImage.setVisibility(View.GONE);
                    // A new adapter and listener are created on each bind, so a grid tap always
                    // reports this entity's images.
                    ImageGridAdapter gridAdapter = new ImageGridAdapter(holder.getContext());
                    gridAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseViewHolder holder, Object o, int position) {
                            openBanner(holder, (String) o, position);
                        }

                        // Sends the same extras as the single-frame tap further down, plus
                        // image_position so the banner opens at the tapped image. The image list
                        // is cast to Serializable, so its runtime type must implement that
                        // interface.
                        public void openBanner(BaseViewHolder holder, String item, int position) {
                            Intent intent = new Intent(context, ConvenientBannerActivity.class);
                            intent.putExtra("image_list", (Serializable) entity.getImages());
                            intent.putExtra("trends_tid", entity.getId());
                            // The like and comment counts are read from the row's text, so they
                            // include any like answer already applied.
                            intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                            intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                            intent.putExtra("trends_status", isLiked);
                            intent.putExtra("image_position",position);
                            context.startActivity(intent);
                        }
                    });
                    // Three columns: for example, 5 images fill one row of 3 and one row of 2.
                    viewHolder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
                    viewHolder.rvImage.setAdapter(gridAdapter);
                    gridAdapter.setList(entity.getImages());
                }
            } else {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.GONE);
            }

            // A video takes the frame even when images exist. It shows the play overlay and fills
            // the thumbnail off the main thread from the video URL.
            boolean isVideo = !TextUtils.isEmpty(entity.getVideo());
            if (isVideo) {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.VISIBLE);
                viewHolder.ivVideo.setVisibility(View.VISIBLE);

                loadImageAsync(holder.getContext(), entity.getVideo(), viewHolder.ivThumb);
            } else {
                viewHolder.ivVideo.setVisibility(View.GONE);
            }

            FindEntity.Solo solo = entity.getSolo();
            if (solo != null) {
               // The status icon shows only when the entity has solo data and is_solo is 1. Status
               // 0, 1 and 2 pick the chat-free, not-free and offline drawables; any other status
               // hides the icon.
               if(entity.getIs_solo()==1){
                   viewHolder.soloStatus.setVisibility(View.VISIBLE);
                   if(solo.getStatus()==0){
                       viewHolder.soloStatus.setImageResource(R.drawable.ic__chat_free);
                   }else if(solo.getStatus()==1){
                       viewHolder.soloStatus.setImageResource(R.drawable.ic_not_free);
                   }else if(solo.getStatus()==2){
                       viewHolder.soloStatus.setImageResource(R.drawable.ic_offline);
                   }else{
                       viewHolder.soloStatus.setVisibility(View.GONE);
                   }
               }else{
                   viewHolder.soloStatus.setVisibility(View.GONE);
               }
            } else {
                viewHolder.soloStatus.setVisibility(View.GONE);
            }

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
            Drawable drawableRed = context.getResources().getDrawable(R.drawable.ic_heart_red);
            // Kept for the banner extras and replaced when a like answer arrives.
            isLiked = entity.getIs_liked() ? true : false;
            if (entity.getIs_liked()) {
                viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawableRed, null, null, null);
            } else {
                viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Appending "" turns the numeric counts into text.
            viewHolder.tvLikes.setText(entity.getLikes() + "");
            viewHolder.tvReply.setText(entity.getReplies() + "");

            // loadLikeStatus compares this tag with its entity before it touches the counter.
            viewHolder.tvLikes.setTag(R.id.tv_likes, entity);
            viewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLikeStatus(entity);
                }
            });
            viewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the post id.
                    context.startActivity(new Intent(context, TrendsDetailActivity.class)
                            .putExtra("trends_tid", entity.getId()));
                }
            });
            viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(entity);
                }
            });
            // For a post with is_solo 0, a tap opens the video player, or the image banner at its
            // default position. For any other post it tries to start a one-to-one call. The call
            // is blocked with a toast when the solo status is 2, when the app is in live mode, or
            // when the post lacks user info. Otherwise the author and solo details are packed into
            // a OneToOneEntity.
            viewHolder.flImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getIs_solo() == 0) {
                        if (!TextUtils.isEmpty(entity.getVideo())) {
                            Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                            intent.putExtra("video_url", entity.getVideo());
                            intent.putExtra("key_is_trends", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ConvenientBannerActivity.class);
                            intent.putExtra("image_list", (Serializable) entity.getImages());
                            intent.putExtra("trends_tid", entity.getId());
                            intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                            intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                            intent.putExtra("trends_status", isLiked);
                            context.startActivity(intent);
                        }
                    } else {
                        if (solo != null && solo.getStatus() == 2) {
                            ToastUtils.show(holder.getContext(), R.string.other_is_exit_solo);
                            return;
                        }
                        if (!YZBApplication.getInstance().isLiveMode()) {
                            Intent intent = new Intent(holder.getContext(), LiveWaitingCallActivity.class);
                            OneToOneEntity oneToOneEntity = new OneToOneEntity();
                            FindEntity.UserInfo userEntity = entity.getUser_info();
                            if (entity.getUser_info() != null) {
                                oneToOneEntity.setName(userEntity.getName());
                                oneToOneEntity.setNickname(userEntity.getNickname());
                                oneToOneEntity.setGender(userEntity.getGender());
                                oneToOneEntity.setBirthday(userEntity.getBirthday());
                                oneToOneEntity.setLogourl(userEntity.getLogourl());
                                // Carries the video URL, or an empty string when there is none.
                                oneToOneEntity.setImage_url(!TextUtils.isEmpty(entity.getVideo()) ? entity.getVideo() : "");
                                // Price, solo id and location stay unset when the post has no solo
                                // data.
                                if (solo != null) {
                                    oneToOneEntity.setPrice(solo.getPrice());
                                    oneToOneEntity.setSolo_id(solo.getSolo_id());
                                    oneToOneEntity.setLocation(solo.getLocation());
                                }
                                intent.putExtra("data", oneToOneEntity);
                                holder.getContext().startActivity(intent);
                            } else {
                                ToastUtils.show(holder.getContext(), R.string.data_not_true);
                            }
                        } else {
                            ToastUtils.show(holder.getContext(), R.string.is_waiting_cant_solo);
                        }

                    }
                }
            });
        }
    }

    private void loadLikeStatus(final FindEntity entity) {
        // The counter and heart icon are updated only from the server's answer, never locally. A
        // null body leaves the row unchanged. The answer is kept in the entity, and shown only
        // while the row still holds that entity.
        GetRequest getRequest = OkGo.get(ApiUrls.TRENDS_LIKE)
                .params("tid", entity.getId(), new boolean[0]);
        getRequest.execute(new com.lzy.okgo.callback.JsonCallback<LikeEntity>() {

            @Override
            public void onSuccess(Response<LikeEntity> response) {
                final Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
                final Drawable drawableRed = context.getResources().getDrawable(R.drawable.ic_heart_red);
                LikeEntity likeEntity = response.body();
                if (likeEntity != null) {
                    entity.setLikes(likeEntity.getLikes());
                    // An is_liked of 1 means liked; any other value counts as not liked.
                    entity.setIs_liked(likeEntity.getIs_liked() == 1);
                    if (viewHolder.tvLikes.getTag(R.id.tv_likes) != entity) {
                        return;
                    }
                    viewHolder.tvLikes.setText(likeEntity.getLikes() + "");
                    if (likeEntity.getIs_liked() == 1) {
                        // isLiked changes too, so banner taps after this pass the new state.
                        isLiked = true;
                        viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawableRed, null, null, null);
                    } else {
                        isLiked = false;
                        viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                // The server message is shown through the application context, not the row's
                // context.
                ToastUtils.show(YZBApplication.getInstance(), msg);
            }

        });
    }

    /**
     * Thumbnail extraction runs on BackgroundExecutor, and the result is posted back through
     * context, which must be an Activity. A new token tagged on the view marks this request; a
     * later call, or the clearing in bindData, replaces it.
     */
    private void loadImageAsync(final Context context, final String url, final ImageView imageView) {
        final Object token = new Object();
        imageView.setTag(R.id.iv_thumb, token);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.createVideoThumbnail(url, 1);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tag mismatch means the view was rebound after this request started, so
                        // the frame is dropped.
                        if (imageView.getTag(R.id.iv_thumb) != token) {
                            return;
                        }
                        // When no frame is extracted, the somebody placeholder is shown.
                        if (bitmap == null) {
                            imageView.setImageResource(R.drawable.somebody);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    //关注用户接口
    private void followUser(final String userName, final FindEntity entity, final View view) {
        // Sends the follow request for userName. Success counts only when the body is present and
        // its data flag is true.
        ApiHelper.getDataByName(context, userName, "", new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity data = response.body();
                if (data != null && data.getData()) {
                    // The button is hidden only if the view still carries this entity as its tag.
                    if (view.getTag(R.id.ll_user_attention) == entity) {
                        view.setVisibility(View.GONE);
                    }
                    if (entity.getUser_info() != null) {
                        // The flag is set on the entity so that the next bind of this post keeps
                        // the button hidden.
                        entity.getUser_info().setFollowed(true);
                    }
                    // Notifies EventBus subscribers with message 38 after a successful follow.
                    EventBus.getDefault().post(new EventBusMessage(38));
                }
            }

            @Override
            public void onLotusError(int lotusErrorCode, String errorMessage) {
                super.onLotusError(lotusErrorCode, errorMessage);
                // Two error codes map to string resources; any other message is shown as received.
                if ("E_USER_FOLLOW_SELF".equals(errorMessage)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(errorMessage)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.user_not_exists);
                } else {
                    ToastUtils.show(YZBApplication.getInstance(), errorMessage);
                }
            }
        });
    }

    /**
     * Fields are filled by ButterKnife through FindAdapterItem$ViewHolder_ViewBinding; each id
     * must exist in the row view passed in.
     */
    static class ViewHolder {
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;
        @BindView(R.id.ll_user_attention)
        LinearLayout llUserAttention;
        @BindView(R.id.ll_user_sex_bg)
        LinearLayout llUserSexBg;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;
        @BindView(R.id.iv_user_sex)
        AppCompatImageView ivUserSex;
        @BindView(R.id.tv_user_age)
        AppCompatTextView tvUserAge;
        @BindView(R.id.iv_user_logo)
        RoundedImageView ivUserLogo;
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;
        @BindView(R.id.user_gender_tv)
        AppCompatTextView tvUserGender;
        @BindView(R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;
        @BindView(R.id.iv_thumb)
        RoundedImageView ivThumb;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;

        ViewHolder(View view) {
            // Fills every @BindView field, or throws when an id is missing or has the wrong view
            // type.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The index of the chosen sheet item, which, is passed on as the share target.
     */
    private void showShareDialog(final FindEntity entity) {
        // context must be an Activity for the bottom sheet. The share text and image are built
        // only after a share target is chosen, and the text reads the author's nickname when the
        // entity carries user info.
        BottomSheetUtils.createBuilder((Activity) context).grid().title(R.string.share)
                                              .listener(new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, final int which) {

                                                      // Only the first two elements of the returned array
                                                      // are used, as the first two ImageTextContent
                                                      // arguments. The nickname falls back to "" when
                                                      // there is no user info.
                                                      final String[] shareContent = ShareUtils.getShareContent(context,
                                                              17, entity.getUser_info() != null ? entity.getUser_info().getNickname() : "",
                                                              entity.getContent(), "", "");

                                                      final String finalTargetUrl = entity.getShare_url();
                                                      // The first image of the post, or "" when it has
                                                      // none.
                                                      String url = entity.getImages() != null
                                                              && entity.getImages().size() > 0 ? entity.getImages().get(0) : "";

                                                      com.valvivio.video.utils.ShareUtils.downloadImage(url, new FileCallback<File>() {
                                                          public void onResult(File file) {
                                                              // A null file falls back to the file named
                                                              // FileUtils.SHARE_IMAGE_NAME in the app's files
                                                              // directory.
                                                              String imageUrl = file == null ?
                                                                      context.getFilesDir() + File.separator + FileUtils.SHARE_IMAGE_NAME :
                                                                      file.getAbsolutePath();
                                                              // The link is built from the share_url captured
                                                              // before the download started.
                                                              String url = BottomSheetUtils.buildShareUrl(finalTargetUrl);

                                                              ImageTextContent content = new ImageTextContent(shareContent[0],
                                                                      shareContent[1], url, imageUrl);

                                                              // Receives the target index, the built content and
                                                              // the literal "video".
                                                              com.valvivio.video.utils.ShareUtils.share(context, which, content, "video");
                                                          }
                                                      });
                                                  }
                                              })
                                              .build().show();
    }

}
