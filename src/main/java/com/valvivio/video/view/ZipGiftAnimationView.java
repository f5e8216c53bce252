/*
 * Plays gift animations built from image files unpacked on external storage. playGift lists the
 * folders under the yilive/zip directory and picks the folder that matches the gift name. It sorts
 * that folder's files and passes them to one of four playAnimation methods. Each of those loads
 * bitmaps into views inflated from giftanimationviews, places them for the screen-width bucket,
 * and starts tweens, frame animations and property moves. Timing is carried by numbered messages
 * posted with delays to an AnimationHandler built around this view, and the protected step methods
 * post further messages of their own. Every method catches and prints its own exceptions, so a
 * failure can leave an animation partly shown.
 */
package com.valvivio.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvivio.video.R;

import java.io.File;
import java.util.Arrays;

public class ZipGiftAnimationView extends FrameLayout {
    /**
     * Cleared at the start of every playGift call; nothing else in this class reads or sets it.
     */
    boolean animating;
    /**
     * Every constructor ends in initViews, so the child views, handler and screenWidth are ready
     * before any play method can run.
     */
    public ZipGiftAnimationView(Context context) {
        super(context);
        initViews(context);
    }

    public ZipGiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZipGiftAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * This four-argument super constructor exists only from API 21; TargetApi silences the lint
     * check but does not guard older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZipGiftAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    /**
     * Inflates the whole gift layout once and keeps references to every animated child. All play
     * methods assume these fields are non-null, so the layout must define each id looked up here.
     * It also stores context and creates the handler that later steps post to.
     */
    private void initViews(Context context) {
        View rootView;
        this.context = context;
        handler = new AnimationHandler(this);
        // With a null root, the layout_* attributes on the XML root are ignored. addView later
        // gives the root FrameLayout's default params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.giftanimationviews, null);
        group1Layout = (RelativeLayout) rootView.findViewById(R.id.group1Layout);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
        imageView4 = (ImageView) rootView.findViewById(R.id.imageView4);
        imageView5 = (ImageView) rootView.findViewById(R.id.imageView5);
        imageView6 = (ImageView) rootView.findViewById(R.id.imageView6);
        imageView7 = (ImageView) rootView.findViewById(R.id.imageView7);
        imageView8 = (ImageView) rootView.findViewById(R.id.imageView8);
        imageView9 = (ImageView) rootView.findViewById(R.id.imageView9);
        imageView10 = (ImageView) rootView.findViewById(R.id.imageView10);
        imageView11 = (ImageView) rootView.findViewById(R.id.imageView11);
        imageView12 = (ImageView) rootView.findViewById(R.id.imageView12);
        sideLayout = (RelativeLayout) rootView.findViewById(R.id.sideLayout);
        slideImage = (ImageView) rootView.findViewById(R.id.slideImage);
        bannerImage = (ImageView) rootView.findViewById(R.id.bannerImage);
        secondaryLayout = (RelativeLayout) rootView.findViewById(R.id.secondaryLayout);
        leftImage = (ImageView) rootView.findViewById(R.id.leftImage);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.rightLayout);
        rightTopImage = (ImageView) rootView.findViewById(R.id.rightTopImage);
        rightBottomImage = (ImageView) rootView.findViewById(R.id.rightBottomImage);
        flashImage = (ImageView) rootView.findViewById(R.id.flashImage);
        overlayLayout = (FrameLayout) rootView.findViewById(R.id.overlayLayout);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        bottomImage = (ImageView) rootView.findViewById(R.id.bottomImage);
        middleImage = (ImageView) rootView.findViewById(R.id.middleImage);
        topImage = (ImageView) rootView.findViewById(R.id.topImage);
        // The display width in pixels is read once here. Every later bucket choice (≤500, ≤800,
        // ≤1100, above) uses this stored value, so a rotation after construction is not reflected.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        addView(rootView);
    }

    /**
     * Crown sequence: sorted files[3], files[5] and files[6] become the top, middle and bottom
     * images, so the folder needs at least seven entries. With fewer, the index throws after
     * overlayLayout has already been made visible, and the exception is only printed.
     */
    private void playAnimation4(File[] files) {
        try {
            String path = null;
            overlayLayout.setVisibility(VISIBLE);
            path = files[3].getAbsolutePath();
            String path2 = files[5].getAbsolutePath();
            String path3 = files[6].getAbsolutePath();
            Bitmap topBitmap = BitmapFactory.decodeFile(path);
            Bitmap decodeFile = BitmapFactory.decodeFile(path2);
            Bitmap decodeFile2 = BitmapFactory.decodeFile(path3);
            topImage.setImageBitmap(topBitmap);
            middleImage.setImageBitmap(decodeFile);
            bottomImage.setImageBitmap(decodeFile2);
            RelativeLayout.LayoutParams rl;
            FrameLayout.LayoutParams fl;
            // Layout values are tuned per screen width bucket
            if (screenWidth <= 500) {
                // The cast assumes mainLayout's parent is a FrameLayout; any other parent throws
                // ClassCastException, which the catch below absorbs.
                fl = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
                fl.topMargin = 410;
                fl.leftMargin = 310;
                mainLayout.setLayoutParams(fl);
                fl = (FrameLayout.LayoutParams) bottomImage.getLayoutParams();
                fl.height = 1000;
                fl.width = 2000;
                fl.topMargin = 460;
                bottomImage.setLayoutParams(fl);
            } else if (screenWidth <= 800) {
                fl = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
                fl.topMargin = 650;
                fl.leftMargin = 500;
                mainLayout.setLayoutParams(fl);
                rl = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                rl.height = 150;
                rl.width = 250;
                topImage.setLayoutParams(rl);
                fl = (FrameLayout.LayoutParams) bottomImage.getLayoutParams();
                fl.height = 1200;
                fl.width = 2000;
                bottomImage.setLayoutParams(fl);
            } else if (screenWidth <= 1100) {
                fl = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
                fl.topMargin = (int) context.getResources().getDimension(R.dimen.px350);
                fl.leftMargin = (int) context.getResources().getDimension(R.dimen.px320);
                mainLayout.setLayoutParams(fl);
                rl = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                rl.height = 200;
                rl.width = 350;
                topImage.setLayoutParams(rl);
                fl = (FrameLayout.LayoutParams) bottomImage.getLayoutParams();
                fl.height = 1200;
                fl.width = 2000;
                bottomImage.setLayoutParams(fl);
            } else {
                fl = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
                fl.topMargin = 1230;
                fl.leftMargin = 1000;
                mainLayout.setLayoutParams(fl);
                rl = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                rl.height = 300;
                rl.width = 550;
                topImage.setLayoutParams(rl);
                fl = (FrameLayout.LayoutParams) bottomImage.getLayoutParams();
                fl.height = 1200;
                fl.width = 2000;
                bottomImage.setLayoutParams(fl);
            }
            // The 3000 ms set here matches the delay of message 922, so that message arrives as
            // the bottom image's tween ends.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.seventw);
            anim.setDuration(3000);
            bottomImage.startAnimation(anim);
            handler.sendEmptyMessageDelayed(922, 3000);
            // Message 924 is queued with no delay, so it is handled after this method returns
            // rather than inline.
            handler.sendEmptyMessage(924);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales mainLayout in with the smallbigaaa tween. Message 968 is posted after the same 1000
     * ms, so it follows the end of the tween.
     */
    protected void showMainLayer() {
        try {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.smallbigaaa);
            anim.setDuration(1000);
            mainLayout.startAnimation(anim);
            mainLayout.setVisibility(VISIBLE);
            handler.sendEmptyMessageDelayed(968, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves mainLayout to x 1500 or 1100, depending on whether the width exceeds 1100, in 5 ms,
     * which is effectively a jump. The bottom image plays cart2 over 2000 ms.
     */
    protected void slideMainLayer() {
        try {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.cart);
            Animation oldanim = AnimationUtils.loadAnimation(context, R.anim.cart2);
            oldanim.setDuration(2000);
            // Both animate calls return the same per-view animator, so the short duration set here
            // applies to the x move requested next.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(mainLayout).setDuration(5L);
            if (screenWidth > 1100) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(mainLayout).x(1500.0F);
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(mainLayout).x(1100.0F);
            }
            bottomImage.startAnimation(oldanim);
            // The 1800 ms delay fires 200 ms before the 2000 ms cart2 tween on bottomImage
            // finishes.
            handler.sendEmptyMessageDelayed(930, 1800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flower sequence: sorted files[3..5] become frames A, B and C for the sliding image, and
     * files[6] becomes the banner. All four frame fields are overwritten on each call and reused
     * by startSecondLoop.
     */
    private void playAnimation1(File[] files) {
        try {
            String path = null;
            sideLayout.setVisibility(VISIBLE);
            // The 801–1100 bucket has no branch here, so the banner keeps its layout margin for
            // that width.
            if (screenWidth <= 500) {
                RelativeLayout.LayoutParams al = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
                al.topMargin = 150;
                bannerImage.setLayoutParams(al);
            } else if (screenWidth <= 800) {
                RelativeLayout.LayoutParams al = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
                al.topMargin = 500;
                bannerImage.setLayoutParams(al);
            } else if (screenWidth > 1100) {
                RelativeLayout.LayoutParams al = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
                al.topMargin = 820;
                bannerImage.setLayoutParams(al);
            }
            path = files[3].getAbsolutePath();
            Bitmap bitmapA = BitmapFactory.decodeFile(path);
            path = files[4].getAbsolutePath();
            Bitmap bitmapB = BitmapFactory.decodeFile(path);
            path = files[5].getAbsolutePath();
            Bitmap bitmapC = BitmapFactory.decodeFile(path);
            path = files[6].getAbsolutePath();
            Bitmap bannerBitMap = BitmapFactory.decodeFile(path);
            frameA = new BitmapDrawable(bitmapA);
            frameB = new BitmapDrawable(bitmapB);
            frameC = new BitmapDrawable(bitmapC);
            // backgroundAnimation is only set by startSecondLoop. On a repeat flower gift, the
            // slide image's background starts from whatever frame that earlier loop was showing,
            // not from frameA.
            if (backgroundAnimation != null) {
                Drawable currentFrame = backgroundAnimation.getCurrent();
                slideImage.setBackgroundDrawable(currentFrame);
            } else {
                slideImage.setBackgroundDrawable(frameA);
            }
            bannerImage.setImageBitmap(bannerBitMap);
            // Slides the image into view over 2000 ms to a bucket-specific position, for example
            // (-30, 550) when the width is 720.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).setDuration(2000L);
            if (screenWidth <= 500) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(-50.0F).y(350.0F);
            } else if (screenWidth <= 800) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(-30.0F).y(550.0F);
            } else if (screenWidth <= 1100) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(-50.0F).y(context.getResources().getDimension(R.dimen.px807));
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(-80.0F).y(950.0F);
            }
            handler.sendEmptyMessageDelayed(704, 1500);
            // The drawable from lmanimstfirst must be an AnimationDrawable for the cast to
            // succeed. The six added frames append 600 ms (6 × 100) after the frames the resource
            // already defines.
            slideImage.setImageResource(R.drawable.lmanimstfirst);
            firstAnimation = (AnimationDrawable) slideImage.getDrawable();
            firstAnimation.addFrame(frameC, 100);
            firstAnimation.addFrame(frameA, 100);
            firstAnimation.addFrame(frameB, 100);
            firstAnimation.addFrame(frameC, 100);
            firstAnimation.addFrame(frameA, 100);
            firstAnimation.addFrame(frameB, 100);
            firstAnimation.start();
            handler.sendEmptyMessageDelayed(701, 1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps slideImage off to the right in 10 ms, at x 500, 1000 or 1500 by bucket. It then
     * replaces the first frame loop with lmanimstlast plus frames A and B. It relies on
     * playAnimation1 having set firstAnimation, frameA and frameB; otherwise the null dereference
     * is caught and printed.
     */
    protected void startSecondLoop() {
        try {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).setDuration(10L);
            if (screenWidth <= 500) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(500.0F).y(0.0F);
            } else if (screenWidth <= 1100) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(1000.0F).y(0.0F);
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(1500.0F).y(0.0F);
            }
            handler.sendEmptyMessageDelayed(999, 100);
            firstAnimation.stop();
            slideImage.setImageResource(R.drawable.lmanimstlast);
            // Stored in a field so that the next playAnimation1 call can take its current frame as
            // the slide image's background.
            backgroundAnimation = (AnimationDrawable) slideImage.getDrawable();
            backgroundAnimation.addFrame(frameA, 100);
            backgroundAnimation.addFrame(frameB, 100);
            backgroundAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner with the same 1000 ms scale-in tween used elsewhere, and posts message 702
     * when the tween ends.
     */
    protected void showBannerImage() {
        try {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.smallbigaaa);
            anim.setDuration(1000);
            bannerImage.setVisibility(VISIBLE);
            bannerImage.startAnimation(anim);
            handler.sendEmptyMessageDelayed(702, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the image 1200 px off the left edge over 1000 ms, and posts message 703 after the
     * same delay.
     */
    protected void slideOutImage() {
        try {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).setDuration(1000L);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(slideImage).x(-1200.0F);
            handler.sendEmptyMessageDelayed(703, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ring sequence: six sorted files, files[3] to files[8], feed twelve image views, so the
     * folder needs at least nine entries. Views 7–9 and 10–12 reuse the first three bitmaps. Only
     * views 1 and 7 are moved here, to (1080, 900) in 200 ms.
     */
    final void playAnimation3(File[] files) {
        try {
            String path;
            group1Layout.setVisibility(VISIBLE);
            imageView1.setVisibility(VISIBLE);
            imageView2.setVisibility(VISIBLE);
            imageView3.setVisibility(VISIBLE);
            imageView4.setVisibility(VISIBLE);
            imageView5.setVisibility(VISIBLE);
            imageView6.setVisibility(VISIBLE);
            imageView7.setVisibility(VISIBLE);
            imageView8.setVisibility(VISIBLE);
            imageView9.setVisibility(VISIBLE);
            imageView10.setVisibility(VISIBLE);
            imageView11.setVisibility(VISIBLE);
            imageView12.setVisibility(VISIBLE);
            path = files[3].getAbsolutePath();
            Bitmap bitmap1 = BitmapFactory.decodeFile(path);
            path = files[4].getAbsolutePath();
            Bitmap bitmap2 = BitmapFactory.decodeFile(path);
            path = files[5].getAbsolutePath();
            Bitmap bitmap3 = BitmapFactory.decodeFile(path);
            path = files[6].getAbsolutePath();
            Bitmap bitmap4 = BitmapFactory.decodeFile(path);
            path = files[7].getAbsolutePath();
            Bitmap bitmap5 = BitmapFactory.decodeFile(path);
            path = files[8].getAbsolutePath();
            Bitmap bitmap6 = BitmapFactory.decodeFile(path);
            imageView1.setImageBitmap(bitmap1);
            imageView2.setImageBitmap(bitmap2);
            imageView3.setImageBitmap(bitmap3);
            imageView4.setImageBitmap(bitmap4);
            imageView5.setImageBitmap(bitmap5);
            imageView6.setImageBitmap(bitmap6);
            imageView7.setImageBitmap(bitmap1);
            imageView8.setImageBitmap(bitmap2);
            imageView9.setImageBitmap(bitmap3);
            imageView10.setImageBitmap(bitmap1);
            imageView11.setImageBitmap(bitmap2);
            imageView12.setImageBitmap(bitmap3);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(imageView1).setDuration(200L);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(imageView1).x(1080.0F).y(900.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(imageView7).setDuration(200L);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(imageView7).x(1080.0F).y(900.0F);
            handler.sendEmptyMessageDelayed(950, 200);
            // Message 956 at 160 ms is queued ahead of message 950 at 200 ms, even though 950 is
            // posted first.
            handler.sendEmptyMessageDelayed(956, 160);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Balloon sequence: files[3] is the left image, files[5] the flash, files[4] the door, and
     * files[6] is shown in both right-hand views. frameD (door) and frameE (flash) are kept for
     * flashDoor.
     */
    private void playAnimation2(File[] files) {
        try {
            String path = null;
            secondaryLayout.setVisibility(VISIBLE);
            path = files[3].getAbsolutePath();
            Bitmap leftBitmap = BitmapFactory.decodeFile(path);
            Drawable leftDrawable = new BitmapDrawable(leftBitmap);
            path = files[5].getAbsolutePath();
            Bitmap flashBitmap = BitmapFactory.decodeFile(path);
            Drawable flashDrawable = new BitmapDrawable(flashBitmap);
            path = files[4].getAbsolutePath();
            Bitmap doorBitmap = BitmapFactory.decodeFile(path);
            Drawable doorDrawable = new BitmapDrawable(doorBitmap);
            path = files[6].getAbsolutePath();
            this.frameD = new BitmapDrawable(doorBitmap);
            this.frameE = new BitmapDrawable(flashBitmap);
            Bitmap sideBitmap = BitmapFactory.decodeFile(path);
            Drawable sideDrawable = new BitmapDrawable(sideBitmap);
            leftImage.setImageBitmap(leftBitmap);
            flashImage.setImageBitmap(flashBitmap);
            rightBottomImage.setImageBitmap(sideBitmap);
            rightTopImage.setImageBitmap(sideBitmap);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.smallbigaaa);
            leftImage.startAnimation(anim);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).setDuration(2000L);
            // Example: a width of 720 takes the first branch and sends the left image to (-700,
            // 200) over 2000 ms. Message 900 is due when that move completes.
            if (screenWidth <= 800) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).x(-700.0F).y(200.0F);
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).x(-600.0F).y(100.0F);
            }
            handler.sendEmptyMessageDelayed(900, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snaps the left image off screen in 10 ms. It then scales the right panel in and slides it to
     * x 140 (width ≤500) or x 200 over 1000 ms, with both right images blinking.
     */
    protected void showRightPanel() {
        try {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).setDuration(10L);
            if (screenWidth <= 500) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).x(600.0F).y(700.0F);
            } else if (screenWidth <= 1100) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).x(1080.0F).y(900.0F);
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(leftImage).x(1500.0F).y(900.0F);
            }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.smallbigaaa);
            rightLayout.startAnimation(anim);
            rightLayout.setVisibility(VISIBLE);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).setDuration(1000L);
            if (screenWidth <= 500) {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).x(140.0F);
            } else {
                com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).x(200.0F);
            }
            Animation anim1 = null;
            // One Animation instance is started on both images, so they blink in step.
            anim1 = AnimationUtils.loadAnimation(context, R.anim.blink);
            rightTopImage.startAnimation(anim1);
            rightBottomImage.startAnimation(anim1);
            handler.sendEmptyMessageDelayed(705, 700);
            handler.sendEmptyMessageDelayed(901, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends frames E, D and E, lasting 250 + 1000 + 250 = 1500 ms, to the lmanimlight list.
     * Messages 905 and 902 are both due at that same 1500 ms mark. frameD and frameE must come
     * from playAnimation2 first.
     */
    protected void flashDoor() {
        try {
            flashImage.setImageResource(R.drawable.lmanimlight);
            flashAnimation = (AnimationDrawable) flashImage.getDrawable();
            flashAnimation.addFrame(frameE, 250);
            flashAnimation.addFrame(frameD, 1000);
            flashAnimation.addFrame(frameE, 250);
            flashAnimation.start();
            handler.sendEmptyMessageDelayed(905, 1500);
            handler.sendEmptyMessageDelayed(902, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the right panel to the fixed x 1440 over 1000 ms for every width bucket, then waits
     * 500 ms more before message 903.
     */
    protected void moveRightPanelIn() {
        try {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).setDuration(1000L);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).x(1440.0F);
            handler.sendEmptyMessageDelayed(903, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snaps the right panel to x -1000 in 10 ms, and posts message 904 100 ms later.
     */
    protected void moveRightPanelOut() {
        try {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).setDuration(10L);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightLayout).x(-1000.0F);
            handler.sendEmptyMessageDelayed(904, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the animation matching the gift name, using the frames unpacked
     * into the Animation_1..Animation_4 folders under the zip directory.
     */
    public void playGift(String giftName) {
        // Rescans the directory on every call. A null listFiles result, for example when the
        // directory is missing, or a null giftName throws, and the exception is only printed.
        try {
            animating = false;
            String sdCardPth = Environment.getExternalStorageDirectory().getPath() + "/yilive/zip";
            File file = new File(sdCardPth);
            File[] filesArray = file.listFiles();
            int i = 0;
            // Folders are matched by substring, so a path containing "Animation_12" would also
            // match "Animation_1". A folder not found keeps the array from an earlier call,
            // because these fields are only overwritten on a match.
            while (i < filesArray.length) {
                if (filesArray[i].getAbsolutePath().contains("Animation_1")) {
                    animation1Files = filesArray[i].listFiles();
                } else if (filesArray[i].getAbsolutePath().contains("Animation_2")) {
                    animation2Files = filesArray[i].listFiles();
                } else if (filesArray[i].getAbsolutePath().contains("Animation_3")) {
                    animation3Files = filesArray[i].listFiles();
                } else if (filesArray[i].getAbsolutePath().contains("Animation_4")) {
                    animation4Files = filesArray[i].listFiles();
                }
                i++;
            }
            // Only the first matching gift plays. giftName is compared with string resources for
            // the current configuration, and an unknown name or an empty folder plays nothing.
            // Only the ring branch also posts a message of its own (707 at 2000 ms).
            if (giftName.equals(context.getResources().getString(R.string.ring)) && animation3Files != null && animation3Files.length != 0) {
                // File ordering compares pathnames, so frame order follows file names. For
                // example, "10.png" sorts before "2.png".
                Arrays.sort(animation3Files);
                playAnimation3(animation3Files);
                handler.sendEmptyMessageDelayed(707, 2000);
            } else if (giftName.equals(context.getResources().getString(R.string.flower)) && animation1Files != null && animation1Files.length != 0) {
                Arrays.sort(animation1Files);
                playAnimation1(animation1Files);
            } else if (giftName.equals(context.getResources().getString(R.string.baloon)) && animation2Files != null && animation2Files.length != 0) {
                Arrays.sort(animation2Files);
                playAnimation2(animation2Files);
            } else if (giftName.equals(context.getResources().getString(R.string.crown)) && animation4Files != null && animation4Files.length != 0) {
                Arrays.sort(animation4Files);
                playAnimation4(animation4Files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ImageView bottomImage;
    private Drawable frameB;
    File[] animation3Files;
    private File[] animation2Files;
    private ImageView topImage;
    ImageView middleImage;
    RelativeLayout mainLayout;
    FrameLayout overlayLayout;
    /**
     * Display width in pixels from initViews; it selects every size and position bucket.
     */
    int screenWidth;
    private File[] animation1Files;
    private File[] animation4Files;
    private ImageView flashImage;
    private ImageView rightTopImage;
    private ImageView rightBottomImage;
    RelativeLayout rightLayout;
    RelativeLayout secondaryLayout;
    private ImageView leftImage;
    /**
     * Set by startSecondLoop and read by the next playAnimation1; null until the first flower
     * loop.
     */
    private AnimationDrawable backgroundAnimation;
    /**
     * Frames A, B and C are decoded by playAnimation1 and reused by startSecondLoop's loop.
     */
    private Drawable frameA;
    private Drawable frameC;
    ImageView slideImage;
    ImageView bannerImage;
    RelativeLayout sideLayout;
    private RelativeLayout group1Layout;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    ImageView imageView7;
    ImageView imageView8;
    ImageView imageView9;
    ImageView imageView10;
    ImageView imageView11;
    ImageView imageView12;
    AnimationDrawable flashAnimation;
    /**
     * Frames D and E come from playAnimation2 and are consumed by flashDoor.
     */
    private Drawable frameD;
    private Drawable frameE;
    AnimationDrawable firstAnimation;
    /**
     * Only stored here; this class never calls it.
     */
    GiftAnimationListener giftAnimationListener;
    /**
     * Created in initViews with this view. Every delayed message that advances an animation goes
     * through it.
     */
    protected AnimationHandler handler;
    Context context;
    public void setGiftAnimationListener(GiftAnimationListener listener) {
        giftAnimationListener = listener;
    }

}
