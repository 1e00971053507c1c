/*
 * Shows a non-cancellable unlock dialog that plays a video or background track and switches
 * between two root layouts based on the user's unlock count. show() starts playback and then
 * bindViews() fills texts, close buttons and the ad icon from the Deblocking and AdConfig
 * settings. Tapping the submit area or the animated user view runs fetchPostConfigAndUnlock(),
 * which fetches a post config and unlocks chapters. On success requestUnlock() refreshes the user,
 * and refreshSubmitButton() redraws the progress text or closes the dialog once the user is a
 * super user. DialogTracker is told of each show and dismiss, and dismiss() cancels animations and
 * removes the floating hand guide.
 */
package android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.view.CustomAttributeTextView;
import com.melnetor.uncouth.cartoon.view.SuperUserView;
import com.melnetor.uncouth.index.entity.AdConfig;
import com.melnetor.uncouth.index.entity.Deblocking;
import com.melnetor.uncouth.mob.bean.PostConfig;

import pl.droidsonroids.gif.GifImageView;

public class AdDialog extends BaseDialog {
  /**
   * Animators are kept in fields so dismiss() can cancel any that were started.
   */
  public AnimatorSet animatorSet;
  public LoopAnimation loopAnimation;
  public ObjectAnimator translationAnimator;
  public SuperUserView superUserView;

  /**
   * Back presses and outside touches cannot close the dialog, so it closes through the close
   * buttons, the super-user path in refreshSubmitButton(), or a direct dismiss().
   */
  public AdDialog(Context context) {
    super(context);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.dialog_super3);
    initDialog();
  }

  @Override
  public void onInit() {

  }

  /**
   * Looks up the hand guide by the fixed id that showHandle() gives it in the decor view and
   * removes it; with no guide present it does nothing.
   */
  private void removeHandleView() {

    ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();


    if (viewGroup.findViewById(R.id.super_user_handel) != null) {
      viewGroup.removeView(viewGroup.findViewById(R.id.super_user_handel));
    }

  }

  /**
   * Plays the bundled raw video through an android.resource URI built from the package name and
   * resource id. Playback errors are logged and swallowed, and refreshSubmitButton() runs in
   * finally so the submit text is set even when playback fails. This runs before bindViews(), so
   * superUserView can still be null here.
   */
  private void showWithVideo() {
    super.show();
    DialogTracker.getInstance().setShowing(true);
    try {
      playVideo(findViewById(R.id.video_player), "android.resource://" + getContext().getPackageName() + "/" + R.raw.super_video);
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      refreshSubmitButton();
    }
  }

  /**
   * Same flow as showWithVideo(), but the URL comes from the Deblocking bgm setting and is handed
   * to the same video player view.
   */
  public void showWithBgm(final String bgmUrl) {
    super.show();
    DialogTracker.getInstance().setShowing(true);
    try {

      playVideo(findViewById(R.id.video_player), bgmUrl);

    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      refreshSubmitButton();
    }
  }

  /**
   * When InterceptManager asks to intercept, its intercept() runs instead and no unlock request is
   * made.
   */
  private void fetchPostConfigAndUnlock() {
    if (InterceptManager.getInstance().shouldIntercept()) {
      InterceptManager.getInstance().intercept();
      return;
    }
    AdManager.getInstance().requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_PURCHASE, null).subscribe(new ResponseAction<PostConfig>() {
      @Override
      public void call(PostConfig postConfig) {
        // A null config or an empty is_click value ends the attempt silently, leaving the submit
        // text as it was.
        if (postConfig == null || TextUtils.isEmpty(postConfig.getIs_click())) {

          return;
        }
        // Switches to the progress layout and stops the user-view animation before showing the
        // loading text, the same steps requestUnlock() takes.
        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
        if (superUserView != null) {
          superUserView.stopAnimation();
        }
        watchRootLayout();
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().getTexts().getLoading());
        // The config's is_click value is passed to the chapter unlock; on success requestUnlock()
        // refreshes the user so the new unlock count is shown.
        BookManager.getInstance().unlockChapters(null, null, AdIds.PLACE_PURCHASE, postConfig.getIs_click(), new ResultCallback() {
          @Override
          public void onFailure(int code, String msg) {
            // Code 4100 shows a message dialog whose confirm button repeats the whole
            // fetch-and-unlock. The submit text becomes the loading-error text, so a later tap on
            // the submit area calls requestUnlock() directly instead.
            if (4100 == code) {
              ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().getTexts().getLoading_error());
              MessageDialog dialog = new MessageDialog(getContext());
              dialog.setMessage(ConfigManager.getInstance().getTexts().getVip_free_invalid());

              dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

                @Override
                public void onConfirm() {
                  fetchPostConfigAndUnlock();
                }
              });
              dialog.show();
              return;
            }
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().getTexts().getSync_error());
            // Any other failure shows the sync-error text and a toast with the raw code and
            // message.
            Toast.makeText(getContext(), "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(Object o) {
            requestUnlock();
          }
        });
      }
    });
  }

  /**
   * Adds a listener to whichever root layout is visible and removes it on its first call, so it
   * reacts to one layout pass only.
   */
  private void watchRootLayout() {

    if (findViewById(R.id.root_dialog_view).getVisibility() == View.VISIBLE) {
    findViewById(R.id.root_dialog_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        findViewById(R.id.root_dialog_view).getViewTreeObserver().removeOnGlobalLayoutListener(this);

      }
    });
    } else {
      findViewById(R.id.root_dialog_view_2).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          findViewById(R.id.root_dialog_view_2).getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // The guide is placed only after layout, because showHandle() reads the handle's window
          // position, which is final only at that point.
          showHandle(findViewById(R.id.super_handel_2));

        }
      });
    }

  }

  /**
   * delay is in seconds: 1.5 becomes a 1500 ms post, while zero or negative shows both close
   * buttons at once. Until the post runs both are INVISIBLE, so they keep their layout space.
   * Errors from the view lookup or the post are logged, not thrown.
   */
  private void scheduleCloseButton(final double delay) {
    try {
      final View closeImage = findViewById(R.id.super_dialog_close);
      final View closeImage2 = findViewById(R.id.super_dialog_close_2);
      if (delay <= 0) {
        closeImage.setVisibility(View.VISIBLE);
        closeImage2.setVisibility(View.VISIBLE);
      } else {
        closeImage.setVisibility(View.INVISIBLE);
        closeImage2.setVisibility(View.INVISIBLE);
        try {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              findViewById(R.id.super_dialog_close).setVisibility(View.VISIBLE);
              findViewById(R.id.super_dialog_close_2).setVisibility(View.VISIBLE);
            }
          }, (long) (1000.0 * delay));
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * Splits the comma-separated sub_tab value, e.g. "a,b,c,d" into four labels. Trailing empty
   * entries are dropped by split, so "a,b,c," yields three. Returns null for an empty value or on
   * any error, including a null argument.
   */
  private String[] parseSubTabs(Deblocking deblocking) {
    try {
      if (!TextUtils.isEmpty(deblocking.getSub_tab())) {
        return deblocking.getSub_tab().split(",");
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Fills the dialog after show(); it needs a non-null app config and every looked-up view in
   * dialog_super3.
   */
  private void bindViews() {
    // Both status-bar spacers take the system status bar height so the content of either layout
    // starts below it.
    findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
    findViewById(R.id.super_status_bar2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

    ImageView  icAd=findViewById(R.id.ic_ad);
    final AdConfig  adConfig=ConfigManager.getInstance().getAppConfig().getAd_config();
    // The ad icon is active only when status is "1": it opens jump_url when set, shows the cover
    // image or a bundled drawable, and bobs up and down until dismiss().
    if (adConfig!=null&& "1".equals(adConfig.getStatus())){
      icAd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(adConfig.getJump_url())) {
            Router.openUrl(adConfig.getJump_url());
          }
        }
      });
      if (TextUtils.isEmpty(adConfig.getCover())){
        icAd.setImageResource(R.drawable.ic_ajnf_jlwgqc_xiaoze);
      }else{
        ImageLoader.getInstance().displayUrl(icAd, adConfig.getCover());
      }
      translationAnimator = createTranslationAnimation(icAd);
      translationAnimator.start();

    }

    // One listener serves the submit area, the user view and both close buttons, dispatching on
    // the view id.
    final View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.super_set5:

            // The submit label doubles as state: the loading-error text retries only the user
            // refresh via requestUnlock(), and the loading text means a request is running, so the
            // tap is ignored.
            String submitText = ((TextView) findViewById(R.id.super_deblocking_submit)).getText().toString();
            if (ConfigManager.getInstance().getTexts().getLoading_error().equals(submitText)) {
              requestUnlock();
              return;
            }
            if (ConfigManager.getInstance().getTexts().getLoading().equals(submitText)) {
              return;
            }

             fetchPostConfigAndUnlock();

            break;

          case R.id.el_init:

            fetchPostConfigAndUnlock();

            break;

          case R.id.super_dialog_close:
          case R.id.super_dialog_close_2:

            dismiss();

            break;
        }
      }
    };

    ((TextView) findViewById(R.id.tv_app_name)).setText(AppInfo.getInstance().getAppName());
    superUserView = findViewById(R.id.el_init);
    superUserView.setOnClickListener(onClickListener);
    findViewById(R.id.super_set5).setOnClickListener(onClickListener);

    Deblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
    if (deblocking != null) {


      // Sub-tab labels are applied only when at least four are present; entries past the fourth
      // are ignored.
      String[] subTabs = parseSubTabs(deblocking);
      if (subTabs != null && subTabs.length >= 4) {

        ((TextView) findViewById(R.id.super_sub_tab1_2)).setText(subTabs[0]);
        ((TextView) findViewById(R.id.super_sub_tab2_2)).setText(subTabs[1]);
        ((TextView) findViewById(R.id.super_sub_tab3_2)).setText(subTabs[2]);
        ((TextView) findViewById(R.id.super_sub_tab4_2)).setText(subTabs[3]);

      }
      ((TextView) findViewById(R.id.super_tips_2)).setText(ConfigManager.getInstance().formatText(deblocking.getTips()));
      ((TextView) findViewById(R.id.super_deblocking_tips)).setText(ConfigManager.getInstance().formatText(deblocking.getDeblocking_tips()));
      ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().formatText(deblocking.getDeblocking_submit()));

      // Shows a fixed guest nickname with the current user id and avatar.
      ImageView avatar = findViewById(R.id.super_avatar_2);
      ((TextView) findViewById(R.id.super_nickname_2)).setText("游客");
      ((TextView) findViewById(R.id.super_userid_2)).setText("ID：" + UserManager.getInstance().getUserId());
      ImageLoader.getInstance().loadAvatar(avatar, UserManager.getInstance().getAvatar());

      View super_dialog_close = findViewById(R.id.super_dialog_close);
      View super_dialog_close2 = findViewById(R.id.super_dialog_close_2);
      // show_close "1" enables the close buttons: an empty show_close_display shows them at once,
      // otherwise its value is parsed as a delay in seconds. Any other value hides them and sets
      // no click listener, so neither close button responds.
      if ("1".equals(deblocking.getShow_close())) {
        if (TextUtils.isEmpty(deblocking.getShow_close_display())) {
          super_dialog_close.setVisibility(View.VISIBLE);
          super_dialog_close2.setVisibility(View.VISIBLE);
        } else {
          scheduleCloseButton(NumberUtils.getInstance().parseDouble(deblocking.getShow_close_display()));
        }
        super_dialog_close.setOnClickListener(onClickListener);
        super_dialog_close2.setOnClickListener(onClickListener);
      } else {
        super_dialog_close.setVisibility(View.INVISIBLE);
        super_dialog_close2.setVisibility(View.INVISIBLE);
      }
      CustomAttributeTextView userAttr = findViewById(R.id.tv_tips);
      userAttr.setText(deblocking.getText_attribute());


    }

    View rootLayout = findViewById(R.id.root_dialog_view);

    View rootLayout2 = findViewById(R.id.root_dialog_view_2);

    // A positive unlock count, parsed from a string, shows the progress layout and stops the
    // animation; otherwise the first layout shows with the animated user view.
    if (NumberUtils.getInstance().parseInt(UserManager.getInstance().getUnlockCount()) > 0) {
      rootLayout.setVisibility(View.INVISIBLE);
      rootLayout2.setVisibility(View.VISIBLE);
      superUserView.stopAnimation();
    } else {

      superUserView.playAnimation();

      rootLayout2.setVisibility(View.INVISIBLE);
      rootLayout.setVisibility(View.VISIBLE);
    }
    // Repeated here because the call made during show() ran before the texts above, and setting
    // deblocking_submit above replaced its formatted label.
    refreshSubmitButton();
  }

  /**
   * A super user gets a success toast and the dialog closes. Otherwise deblocking_submit is a
   * format string taking unlock count then target, e.g. "%s/%s" with 2 and 5 gives "2/5". Without
   * Deblocking the remaining count is target minus count, e.g. 5 - 2 = 3, passed into the
   * super_unlocker text. It ends with watchRootLayout() so the hand guide follows the current
   * layout.
   */
  private void refreshSubmitButton() {
    if (UserManager.getInstance().isSuperUser()) {
      ToastUtils.show(ConfigManager.getInstance().getTexts().getSuper_recive_success());
      dismiss();
      return;
    }

    Deblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
    if (deblocking != null) {


      ((TextView) findViewById(R.id.super_deblocking_submit)).setText(String.format(deblocking.getDeblocking_submit(), UserManager.getInstance().getUnlockCount(), UserManager.getInstance().getUnlockTarget()));

    } else {

      int remaining = NumberUtils.getInstance().parseInt(UserManager.getInstance().getUnlockTarget()) - NumberUtils.getInstance().parseInt(UserManager.getInstance().getUnlockCount());

      String result = String.format(ConfigManager.getInstance().getTexts().getSuper_unlocker(), remaining);

      ((TextView) findViewById(R.id.super_deblocking_submit)).setText(result);
    }
    watchRootLayout();
  }

  /**
   * Shows the progress layout with the loading text, then refreshes the user. Success redraws
   * through refreshSubmitButton(), which closes the dialog if the user became a super user.
   * Failure leaves the loading-error text that makes the next submit tap retry this step only.
   */
  private void requestUnlock() {

    findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
    findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
    if (superUserView != null) {
      superUserView.stopAnimation();
    }
    watchRootLayout();
    ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().getTexts().getLoading());
    UserManager.getInstance().refreshUser(new ResultCallback() {

      @Override
      public void onSuccess(Object o) {
        refreshSubmitButton();
      }

      @Override
      public void onFailure(int code, String msg) {
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(ConfigManager.getInstance().getTexts().getLoading_error());
        Toast.makeText(getContext(), "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Moves the view from 0 up by 62 dp over 800 ms and back, repeating until cancelled in
   * dismiss().
   */
  private ObjectAnimator createTranslationAnimation(View submit) {
    ObjectAnimator translate = ObjectAnimator.ofFloat(submit, "translationY", 0.0f, -ScreenUtils.getInstance().dp2px(62.0f));
    translate.setDuration(800);
    translate.setRepeatCount(ValueAnimator.INFINITE);
    translate.setRepeatMode(ObjectAnimator.REVERSE);
    translate.setStartDelay(0);

    return translate;
  }

  /**
   * Builds a one-second LoopAnimation that repeats forever in reverse mode; it is not started
   * here.
   */
  private LoopAnimation createLoopAnimation() {
    LoopAnimation animation = new LoopAnimation();

    animation.setDuration(1000);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(LoopAnimation.REVERSE);

    return animation;
  }

  /**
   * Pulses the view's scale between 1.1 and 0.8 on both axes in 600 ms reversing cycles. It starts
   * at once, and the set is returned so it can be cancelled.
   */
  private AnimatorSet startScaleAnimation(View submit) {


    ValueAnimator sx = ObjectAnimator.ofFloat(submit, "scaleX", 1.1f, 0.8f);
    ValueAnimator sy = ObjectAnimator.ofFloat(submit, "scaleY", 1.1f, 0.8f);

    sx.setDuration(600);
    sx.setRepeatCount(ValueAnimator.INFINITE);
    sx.setRepeatMode(ValueAnimator.REVERSE);

    sy.setDuration(600);
    sy.setRepeatCount(ValueAnimator.INFINITE);
    sy.setRepeatMode(ValueAnimator.REVERSE);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(sx, sy);

    animatorSet.start();
    return animatorSet;

  }

  @Override
  public void show() {

    // A non-empty bgm is played through the video player view; otherwise the bundled video plays.
    // bindViews() runs after playback begins, so the refreshSubmitButton() call inside playback
    // happens first.
    Deblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
    if (deblocking != null) {
      if (!TextUtils.isEmpty(deblocking.getBgm())) {
        showWithBgm(deblocking.getBgm());
      } else {
        showWithVideo();
      }
    } else {
      showWithVideo();
    }
    bindViews();

  }

  // 在指定控件旁放置手势引导动画
  private void showHandle(View handle) {

    // Any earlier guide is removed first, so repeated layout passes leave a single one.
    ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();


    if (viewGroup.findViewById(R.id.super_user_handel) != null) {
      viewGroup.removeView(viewGroup.findViewById(R.id.super_user_handel));
    }


    // The guide is a 50 dp wide GIF view added straight to the decor view, so it floats above the
    // dialog content.
    GifImageView imageView = new GifImageView(getContext());

    imageView.setAdjustViewBounds(true);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageResource(R.drawable.yww_oxgrum_jsnnz_yye_hander);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dp2px(50.0f), FrameLayout.LayoutParams.WRAP_CONTENT);
    imageView.setId(R.id.super_user_handel);
    imageView.setLayoutParams(layoutParams);
    viewGroup.addView(imageView);

    int[] location = new int[2];
    handle.getLocationInWindow(location);

    // X is fixed at half the screen width plus 20 dp, e.g. 540 px + 20 dp on a 1080 px screen; Y
    // is the handle's window top plus 27 dp.
    imageView.setX(ScreenUtils.getInstance().getScreenWidth() / 2 + ScreenUtils.getInstance().dp2px(20.0f));
    imageView.setY(location[1] + ScreenUtils.getInstance().dp2px(27.0f));
  }

  @Override
  public void dismiss() {
    // Teardown runs before the dialog closes. The null checks cover a dismiss that happens before
    // bindViews(), such as the super-user path reached during show().
    removeHandleView();
    if (superUserView != null) {
      superUserView.stopAnimation();
    }
    if (animatorSet != null) {
      animatorSet.cancel();
    }
    if (loopAnimation != null) {
      loopAnimation.cancel();
    }
    if (translationAnimator != null) {
      translationAnimator.cancel();
    }
    super.dismiss();
    DialogTracker.getInstance().setShowing(false);
  }
}
