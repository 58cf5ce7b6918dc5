/*
 * Drives an app detail screen for the host Activity passed to init. That host must also implement
 * View.OnClickListener, AdapterView.OnItemClickListener and ResultListener, because every listener
 * cast goes through it. init reads the app from the launching intent and may at once install,
 * open, download or browse to it. It then builds a primary card with a recommendation grid.
 * Tapping a grid item builds a secondary card for that app, and showView and goBack slide between
 * the two, using backStack only as a depth counter. Worker threads fill appList and post back to
 * DetailHandler on the main looper, which refreshes the grid, icons and screenshots.
 */
package com.draterel.tuhpu.appdetail;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterel.tuhpu.R;
import com.draterel.tuhpu.AppInitializer;
import com.draterel.tuhpu.DownloadService;
import com.draterel.tuhpu.HelpActivity;
import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.config.AppConfig;
import com.draterel.tuhpu.banner.BannerView;
import com.draterel.tuhpu.banner.FlingGallery;
import com.draterel.tuhpu.banner.ImageAdapter;
import com.draterel.tuhpu.download.DownloadManager;
import com.draterel.tuhpu.gallery.GalleryAdapter;
import com.draterel.tuhpu.prefs.AppSettings;
import com.draterel.tuhpu.ui.AppCardView;
import com.draterel.tuhpu.ui.FullScreenDialog;
import com.draterel.tuhpu.ui.ResultListener;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Not itself an Activity; every screen operation casts context to Activity.
 */
public class AppDetailActivity {
  /**
   * Page number sent with each recommendation-list request by FetchAppListThread; public, static
   * and not final, so it is shared by all instances.
   */
  public static int firstPage = 1;

  /**
   * Set by init and cast to Activity, OnClickListener, OnItemClickListener and ResultListener
   * throughout, so those casts throw ClassCastException if the host lacks any of them.
   */
  Context context;// 上下文
  /**
   * Bound to the main looper so messages from worker threads such as FetchAppListThread have their
   * view updates carried out on the UI thread.
   */
  private final Handler handler = new DetailHandler(this, Looper.getMainLooper());

  /**
   * The grid, adapter and loading bar belong to the primary card only; createDetailView sets them
   * just when noBottom is false, so they stay null until setupViews runs.
   */
  GridView appGrid;// 下方推荐应用列表
  GalleryAdapter gridAdapter;// 列表适配器
  ProgressBar loadingBar;

  FullScreenDialog dialog;// 应用截图大图对话框
  /**
   * The same list instance backs gridAdapter, so updateAppList refills it in place and then posts
   * 10005 to notify the adapter; replacing the reference would detach the grid from it.
   */
  ArrayList<ApiCodes> appList = new ArrayList<ApiCodes>();// 从服务器获取的应用列表

  /*
   * 应用对象
   */
  ApiCodes app = new ApiCodes();
  /**
   * Starts as an empty ApiCodes so its id can be compared in setApp and bindView before any grid
   * item is tapped.
   */
  private ApiCodes pendingApp = new ApiCodes();// 点击应用，供另一视图使用
  /**
   * Loaded lazily by createRadioDrawable and reused for all indicator buttons.
   */
  private Drawable normalRadioDrawable, checkedRadioDrawable;
  private AppCardView primaryView;// 主视图
  private AppCardView secondaryView;// 次视图
  /**
   * Only the depth matters: 1 while the primary card is showing, 2 after setApp has pushed the
   * secondary card; goBack pops back to 1, or finishes the host when already at 1.
   */
  private Stack<Integer> backStack = new Stack<Integer>();
  /**
   * Holds stateFirst or stateSecond; getCurrentApp and getCurrentView use it to choose between
   * app/primaryView and pendingApp/secondaryView.
   */
  private int viewState;
  private final int stateFirst = 1;// 主视图
  private final int stateSecond = 2;// 次视图

  /**
   * Stored as the tag of both action buttons by bindView and read by onButtonClick; a button with
   * no tag starts a download instead.
   */
  private int installTag = 1001;// 状态标示，用于安装
  private int openTag = 1002;// 状态标示，用于打开

  private TranslateAnimation enterFromRight, enterFromLeft, exitToLeft, exitToRight;// 动画
  /**
   * Cleared when any slide starts and set when one ends, by SlideAnimationListener; goBack ignores
   * presses while it is false.
   */
  boolean animationDone = false;

  /**
   * Read from the launching intent in init; when true, setupViews hides the card's extra sections
   * and refreshIfNeeded skips the install tip.
   */
  private boolean autoInstall = false;// 是否直接安装
  /**
   * One listener shared by all four slide animations.
   */
  private Animation.AnimationListener animationListener = new SlideAnimationListener(this);

  /**
   * Modes for refreshView: modeAll reloads both icon and screenshots, and each of the other two
   * reloads only one; DetailHandler uses modeIcon and modeScreenshots.
   */
  final int modeAll = 1;// 刷新所有项
  final int modeIcon = 2;// 只刷新图标
  final int modeScreenshots = 3;// 只刷新截图

  /*
   * 创建一个视图
   */
  private AppCardView createDetailView(boolean noBottom) {
    // Every clickable part of the card reports to the host context as one shared click listener.
    AppCardView cardView = new AppCardView(context);
    cardView.installButton.setOnClickListener((View.OnClickListener) context);
    cardView.downloadButton.setOnClickListener((View.OnClickListener) context);
    cardView.recommendIcon.setOnClickListener((View.OnClickListener) context);
    cardView.arrowIcon.setOnClickListener((View.OnClickListener) context);
    cardView.introText.setOnClickListener((View.OnClickListener) context);
    cardView.screenshot1.setOnClickListener((View.OnClickListener) context);
    cardView.screenshot2.setOnClickListener((View.OnClickListener) context);
    cardView.shareLayout.setOnClickListener((View.OnClickListener) context);
    cardView.moreLayout.setOnClickListener((View.OnClickListener) context);

    // A card built with noBottom, as setApp builds the secondary one, has no recommendation grid;
    // only the other branch assigns appGrid, gridAdapter and loadingBar and posts 10004, which
    // makes DetailHandler start loading the list.
    if (noBottom) {
      cardView.hideSections();
    }
    else {
      appGrid = cardView.gridView;
      gridAdapter = new GalleryAdapter(context, appList);
      appGrid.setAdapter(gridAdapter);
      appGrid.setOnItemClickListener((AdapterView.OnItemClickListener) context);
      loadingBar = cardView.loadingBar;
      handler.sendEmptyMessage(10004);
    }
    return cardView;
  }

  /*
   * 按模式刷新图标和/或截图
   */
  final void refreshView(int appId, int mode, boolean secondary) {
    // Picks the app and card to refresh: when appId is the main app's, the secondary flag decides;
    // any other id goes to pendingApp and secondaryView. DetailHandler passes secondary=false, so
    // an update for app.id redraws primaryView and one for a tapped app redraws the secondary
    // card.
    ApiCodes targetApp;
    AppCardView targetView;

    if (app.id == appId) {
      targetApp = secondary ? pendingApp : app;
      targetView = secondary ? secondaryView : primaryView;
    }
    else {
      targetApp = pendingApp;
      targetView = secondaryView;
    }

    // Nothing is drawn while the chosen card has not been built, such as secondaryView before the
    // first grid tap.
    if (targetView != null) {
      /**
       * 刷新图标
       */
      if (mode == modeAll || mode == modeIcon) {
        Bitmap icon = IconLoader.loadIcon(targetApp.id, targetApp.urlPrefix, targetApp.iconUrl, true,
            (ResultListener) context);
        targetView.iconView.setImageBitmap(icon);
      }

      /**
       * 刷新截图
       */
      if (mode == modeAll || mode == modeScreenshots) {
        // Screenshot names arrive as one comma-separated string, and only the first two are used:
        // for "a.png, b.png, c.png" the trimmed a.png goes to screenshot1, b.png to screenshot2,
        // and c.png is never loaded.
        String[] screenshots = targetApp.screenshots.split(",");

        for (int i = 0; i < screenshots.length; i++) {
          screenshots[i] = screenshots[i].trim();

          if (i == 0) {
            Bitmap screen = IconLoader.loadImage(targetApp.id, screenshots[i]);

            if (screen != null) {
              Drawable screenDrawable = BitmapUtils.createDrawableFromBitmap(context, screen);
              targetView.screenshot1.setImageDrawable(screenDrawable);
            }
            else {// 图片不存在时，重新下载
              DownloadManager.downloadIfMissing(targetApp.id, targetApp.urlPrefix, screenshots[i],
                  (ResultListener) context);
            }
          }

          if (i == 1) {
            Bitmap screen = IconLoader.loadImage(targetApp.id, screenshots[i]);

            if (screen != null) {
              Drawable screenDrawable = BitmapUtils.createDrawableFromBitmap(context, screen);
              targetView.screenshot2.setImageDrawable(screenDrawable);
            }
            else {
              DownloadManager.downloadIfMissing(targetApp.id, targetApp.urlPrefix, screenshots[i],
                  (ResultListener) context);
            }
          }
        }
      }
    }
  }

  /*
   * 设置相应视图的应用数据
   */
  private void bindView(AppCardView cardView, ApiCodes codes) {
    cardView.setName(codes.name);
    cardView.setSize(codes.size);
    cardView.setVersion(codes.version);
    cardView.setTitle(codes.title);
    cardView.setIntro(codes.intro);

    if (codes.id == pendingApp.id) {// 收起介绍栏
      // The intro text's tag records whether it is expanded; false here matches this three-line
      // state, which onButtonClick toggles from.
      cardView.introText.setLines(3);
      cardView.arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_down));
      cardView.introText.setTag(false);
    }

    boolean changeStatus = true;// 是否改变安装标签

    // Button tags are set only when a package file exists and passes the version check; otherwise
    // they keep what they had, and a fresh card has none, so onButtonClick starts a download.
    if (DownloadFileUtils.exists(codes.id, codes.url)) {// 安装包存在

      // 取得安装包的版本号
      String serverVersion = DisplayUtil.getArchiveVersion(context, DownloadFileUtils.getPath(codes.id,
          codes.url));

      // A package whose archive version reads as empty is kept; one whose version differs from
      // codes.version is deleted on a worker thread, its notification is cancelled, and
      // changeStatus=false leaves the buttons untouched.
      if (!StringUtils.isEmpty(serverVersion) && !serverVersion.equals(codes.version)) {// 手机中包不正确，删除

        new DeleteApkThread(this, codes).start();// 删除存在的缓存

        NotificationHelper.cancelNotification(context, codes.id);
        changeStatus = false;
      }

      if (changeStatus) {// 安装包正确
        if (!DisplayUtil.isInstalled(context, codes.packageName)) {// 没有安装，显示安装按钮
          cardView.installButton.setTag(installTag);
          cardView.downloadButton.setTag(installTag);
          cardView.installButton.setText("马上安装");
        }
        else {// 安装了，显示打开
          cardView.installButton.setTag(openTag);
          cardView.downloadButton.setTag(openTag);
          cardView.installButton.setText("打开");
        }

      }

    }
  }

  /*
   * 更新列表
   */
  void updateAppList(ArrayList<ApiCodes> newAppList, boolean isRecommend) {
    // Called from worker threads. A non-empty list replaces appList's contents and posts 10005
    // with isRecommend as obj, so DetailHandler redraws the grid and, for network lists, reports
    // the ids.
    if (newAppList.size() > 0) {
      appList.clear();
      appList.addAll(newAppList);

      // 更新列表
      Message msg = new Message();
      msg.what = 10005;
      msg.obj = isRecommend;
      handler.sendMessage(msg);

      if (isRecommend) {// 清除从服务器重试的标识
        retryCount = 0;
      }
    }
    else if (isRecommend) {// 重试获取推荐列表
      // Empty network results retry through message 10028 three seconds later. Trace: empty
      // results 1, 2 and 3 each schedule a retry, and the fourth empty result resets retryCount to
      // 0 and stops, so at most three retries follow the first fetch. Empty lists from local ids
      // (isRecommend false) post nothing.
      retryCount++;
      if (retryCount <= 3) {
        handler.sendEmptyMessageDelayed(10028, 3000);
      }
      else {
        retryCount = 0;
      }
    }
  }

  /**
   * Consecutive empty recommendation results, counted and reset by updateAppList.
   */
  private int retryCount = 0;

  /*
   * 从参数传入的id中获取应用程序
   */
  void loadAppsById(int[] appIds) {
    // The given ids are read from local settings on a worker thread, and the result arrives
    // through updateAppList with isRecommend false.
    new LoadAppsByIdThread(this, appIds).start();
  }

  /*
   * 处理启动需执行的操作
   */
  private void handleLaunchAction() {
    // Type 1 is an app, and only action types 3 and 4 act at launch; any other action type just
    // shows the detail card. installApp and startInstallService finish the host, and
    // openAppDirectly does so when the launch succeeds.
    if (app.type == 1) {// 应用

      if (app.actionType == 3 || app.actionType == 4) {

        if (DownloadFileUtils.exists(app.id, app.url)) {// 存在安装包

          if (!DisplayUtil.isInstalled(context, app.packageName))
          {// 应用程序不存在
            showTipIfNeeded();
            installApp();// 安装
          }
          else {// 已存在，直接打开
            openAppDirectly();// 打开
          }
        }
        else {// 不存在，开启Service进行下载
          showTipIfNeeded();
          startInstallService();// 开始下载
        }
      }

    }
    else if (app.type == 2) {// URL
      // Type 2 treats app.url as a web address: it is trimmed and opened with ACTION_VIEW, and the
      // host is then finished.
      Uri uri = Uri.parse(app.url.trim());
      if (uri != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
      }

      ((Activity) context).finish();// 返回
    }
  }

  /*
   * 初始化动画效果
   */
  private void initAnimations() {
    // Each slide moves the view by one full width of itself in 400 ms at constant speed, and
    // setFillAfter keeps the end position. showView pairs exitToLeft with enterFromRight; goBack
    // pairs exitToRight with enterFromLeft. Building them after setupViews works because its first
    // showView call finds an empty backStack and runs no animation.
    enterFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    enterFromRight.setDuration(400L);
    enterFromRight.setFillAfter(true);
    enterFromRight.setInterpolator(new LinearInterpolator());
    enterFromRight.setAnimationListener(animationListener);

    exitToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
        1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    exitToRight.setDuration(400L);
    exitToRight.setFillAfter(true);
    exitToRight.setInterpolator(new LinearInterpolator());
    exitToRight.setAnimationListener(animationListener);

    enterFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    enterFromLeft.setDuration(400L);
    enterFromLeft.setFillAfter(true);
    enterFromLeft.setInterpolator(new LinearInterpolator());
    enterFromLeft.setAnimationListener(animationListener);

    exitToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
        -1.0F, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    exitToLeft.setDuration(400L);
    exitToLeft.setFillAfter(true);
    exitToLeft.setInterpolator(new LinearInterpolator());
    exitToLeft.setAnimationListener(animationListener);
  }

  /*
   * 设置截图指示RadioButton的样式
   */
  private StateListDrawable createRadioDrawable() {
    // The two indicator drawables are loaded once and shared, but each call returns a new
    // StateListDrawable so every indicator button keeps its own state.
    if (normalRadioDrawable == null || checkedRadioDrawable == null) {
      normalRadioDrawable = BitmapUtils.createDrawableFromResource(context, R.drawable.indicator_off);
      checkedRadioDrawable = BitmapUtils.createDrawableFromResource(context, R.drawable.indicator_on);
    }

    StateListDrawable returnedDrawable = new StateListDrawable();

    // StateListDrawable uses the first matching entry, so checked must come before enabled: a
    // checked button shows indicator_on, an unchecked enabled one shows indicator_off, and the
    // empty set at the end matches anything left.
    returnedDrawable.addState(new int[] { android.R.attr.state_checked }, checkedRadioDrawable);
    returnedDrawable.addState(new int[] { android.R.attr.state_enabled }, normalRadioDrawable);
    returnedDrawable.addState(new int[] { android.R.attr.state_empty }, normalRadioDrawable);
    returnedDrawable.addState(new int[] {}, checkedRadioDrawable);

    return returnedDrawable;
  }

  /*
   * 创建主视图样式
   */
  private void setupViews() {
    // primaryView is reused once built, but it is rebound and refreshed with app on every call.
    viewState = stateFirst;

    if (primaryView == null) {
      primaryView = createDetailView(false);
    }

    bindView(primaryView, app);
    refreshView(app.id, modeAll, false);

    if (autoInstall) {// 自动安装时隐藏部分视图
      primaryView.hideSections();
      primaryView.moreLayout.setVisibility(View.GONE);
      primaryView.shareLayout.setVisibility(View.GONE);
    }

    // showView pushes the first backStack entry here, making the primary card the base that goBack
    // returns to.
    showView(primaryView);
  }

  /*
   * 当前调用应用程序
   */
  final ApiCodes getCurrentApp() {
    // Both getters follow viewState, so install, open, share and screenshot actions act on
    // whichever card is on top.
    return viewState == stateFirst ? app : pendingApp;
  }

  /*
   * 当前视图 主视图和次视图
   */
  private AppCardView getCurrentView() {
    return viewState == stateFirst ? primaryView : secondaryView;
  }

  /*
   * 从服务器中返回应用列表
   */
  final void loadFromNetwork() {
    // The result of this network fetch comes back through updateAppList with isRecommend true.
    new FetchAppListThread(this).start();
  }

  /*
   * 安装应用
   */
  private void installApp() {
    // Cancels any earlier notification for the app, posts an ongoing install notification, hands
    // the downloaded package to the installer and finishes the host; the package file is expected
    // to exist, as checked in bindView and handleLaunchAction.
    ApiCodes codes = getCurrentApp();
    NotificationHelper.cancelNotification(context, codes.id);

    String path = DownloadFileUtils.getPath(codes.id, codes.url);

    // 显示安装提示
    Notification notification = NotificationHelper.buildInstallNotification(context, codes);
    NotificationHelper.showNotification(context, notification, codes.id,
        Notification.FLAG_ONGOING_EVENT);

    DisplayUtil.installApk(context, path);
    ((Activity) context).finish();// Quit
  }

  /*
   * 开始执行下载任务 通过Service下载
   */
  private void startInstallService() {
    // The service receives the whole current app as a serializable extra, and the host finishes
    // right after starting it.
    NotificationHelper.cancelNotification(context, getCurrentApp().id);

    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra(DownloadService.EXTRA_ACTION, 2);
    intent.putExtra(Constants.keyApp(), getCurrentApp());
    context.startService(intent);

    ((Activity) context).finish();// Quit
  }

  /*
   * 直接打开应用
   */
  private void openAppDirectly() {
    NotificationHelper.cancelNotification(context, getCurrentApp().id);

    // If building or starting the launch intent throws, a toast is shown and the host stays open.
    try {
      context.startActivity(DisplayUtil.getLaunchIntent(context, getCurrentApp().packageName));
      ((Activity) context).finish();// Quit
    }
    catch (Exception e) {
      Toast.makeText(context, "无法打开应用", Toast.LENGTH_SHORT).show();
    }
  }

  /*
   * 返回
   */
  public void goBack() {
    // More than one entry means the secondary card is on top; while a slide is still running the
    // press is ignored, and with one entry the host finishes.
    if (backStack.size() > 1) {
      try {
        if (animationDone) {
          // Restoring viewState makes getCurrentApp return app again.
          viewState = stateFirst;

          backStack.pop();
          secondaryView.clearFocus();
          secondaryView.startAnimation(exitToRight);

          ((Activity) context).setContentView(primaryView);
          primaryView.requestFocus();
          primaryView.startAnimation(enterFromLeft);
        }
      }
      catch (Exception e) {
      }
    }
    else {// 退出
      ((Activity) context).finish();
    }
  }

  /*
   * 发送消息
   */
  public void sendResultMessage(int appId, String url) {
    // The URL is compared with the current app's icon URL: a match posts 10002 (icon refresh),
    // anything else posts 10003 (screenshot refresh), both carrying appId in arg1 for refreshView.
    Message msg = new Message();
    if (url.equals(getCurrentApp().iconUrl)) {// 图标
      msg.what = 10002;
    }
    else {// 截图
      msg.what = 10003;
    }
    msg.arg1 = appId;
    handler.sendMessage(msg);
  }

  /**
   * 设定上下文并初始化各种激活Activity执行
   */
  public void init(Context context) {
    // The window feature request must come before any content is set; setupViews reaches
    // setContentView through showView, so this block has to stay ahead of it.
    this.context = context;

    ((Activity) context).requestWindowFeature(Window.FEATURE_NO_TITLE);
    ((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(
        Color.BLACK));
    if (AppConfig.fullScreen) {
      ((Activity) context).getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    app = (ApiCodes) ((Activity) context).getIntent().getSerializableExtra(
        Constants.keyApp());
    autoInstall = ((Activity) context).getIntent().getBooleanExtra(
        Constants.keyAutoInstall(), false);

    // Without an app in the intent the host finishes and nothing else is set up.
    if (app == null) {
      ((Activity) context).finish();
      return;
    }
    AppInitializer.initImportantData(context);
    // 10007 makes DetailHandler report this app together with the intent's id list.
    handler.sendEmptyMessage(10007);

    viewState = stateFirst;// getCurrentApp() is app from the start
    // handleLaunchAction may call finish(), which only schedules closing; setupViews and
    // initAnimations still run afterwards.
    handleLaunchAction();
    setupViews();
    initAnimations();
  }

  /**
   * 配置文件发生改变时调用
   */
  public void refreshOnConfigChange(Configuration newConfig) {
    // dialog
    if ((dialog != null) && (dialog.isShowing()))
      dialog.cancel();

    // Collapses an expanded intro after a configuration change, finding the intro text and arrow
    // by id in the current content view; the tag holds true while expanded.
    if (getCurrentView() != null) {
      TextView introText = (TextView) ((Activity) context).findViewById(20020);
      ImageView arrowIcon = (ImageView) ((Activity) context).findViewById(20019);
      if (introText.getTag() != null && (Boolean) introText.getTag()) {
        introText.setLines(3);
        arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_down));
        introText.setTag(false);
      }
    }
  }

  /**
   * 显示新视图
   */
  public void showView(View view) {
    // Whenever something is already shown, the primary card is the one slid out; the very first
    // call, with an empty stack, shows the view without animation.
    if (backStack.size() > 0) {
      primaryView.clearFocus();
      primaryView.startAnimation(exitToLeft);
    }

    backStack.push(0);// 压入任意值，仅用于计数
    ((Activity) context).setContentView(view);
    view.requestFocus();

    // Only views pushed on top of the base card slide in.
    if (backStack.size() > 1)
      view.startAnimation(enterFromRight);
  }

  /**
   * GridView上应用项Item被点时调用
   */
  public void onAppClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions beyond the current list are ignored, since appList is cleared while a reload is
    // pending.
    if ((appList != null) && (appList.size() > position))
      setApp(appList.get(position));
  }

  /**
   * 设置GridView应用项被点击后次视图，并自动显示
   */
  public void setApp(ApiCodes clickedApp) {
    // Tapping the same app as last time reuses the existing secondary card without rebinding,
    // while a new id builds a fresh card. For example, tapping item 2, going back and tapping item
    // 2 again shows the same card.
    viewState = stateSecond;

    if (secondaryView == null)
      secondaryView = createDetailView(true);
    if (clickedApp.id != pendingApp.id) {
      pendingApp = clickedApp;
      secondaryView = createDetailView(true);
      bindView(secondaryView, pendingApp);
      refreshView(pendingApp.id, modeAll, true);
    }

    showView(secondaryView);
  }

  /**
   * 点击应用截图后，显示大图
   */
  public void showScreenshotDialog(String[] screenshots, int position) {
    // The dialog is created once and reused, and each call builds a new BannerView as its content.
    try {
      if (dialog == null)
        dialog = new FullScreenDialog(context);

      if ((screenshots != null) && (screenshots.length > 0)) {
        BannerView bannerView = new BannerView(context);

        // Ids 50001 to 50003 are the gallery, the indicator group and the close icon inside
        // BannerView, as the casts show.
        RadioGroup indicators = (RadioGroup) bannerView.findViewById(50002);
        ImageAdapter adapter = new ImageAdapter(context, handler,
            getCurrentApp().id, getCurrentApp().urlPrefix, screenshots);
        adapter.setMode(context.getResources().getConfiguration().orientation);

        FlingGallery gallery = (FlingGallery) bannerView.findViewById(50001);
        gallery.setBackgroundColor(Color.BLACK);
        gallery.setAdapter(adapter);
        gallery.setSelection(position);

        ImageView closeIcon = (ImageView) bannerView.findViewById(50003);
        closeIcon.setOnClickListener(new DismissClickListener(this));

        // Dots are added only for two or more screenshots; each RadioButton's id equals its index,
        // so RadioSelectListener can check it by gallery position.
        if (screenshots.length > 1)
          for (int i = 0; i < screenshots.length; i++) {
            RadioButton indicator = new RadioButton(context);
            indicator.setId(i);
            indicator.setButtonDrawable(createRadioDrawable());
            indicator.setClickable(false);
            indicators.addView(indicator);
          }

        gallery.setOnItemSelectedListener(new RadioSelectListener(this,
            indicators));
        dialog.setContentView(bannerView);
      }

      dialog.show();
    }
    catch (Exception exception) {
      // A failure while building the dialog is only logged, and the dialog is not shown if it
      // happens before show().
      exception.printStackTrace();
    }
  }

  /**
   * 显示安装提示
   */
  public void showTipIfNeeded() {
    // runOnUiThread shows the tip on the UI thread, whatever thread calls this.
    if (AppSettings.isInstallTipOn()) {
      ((Activity) context).runOnUiThread(new InstallTipRunnable(this));
    }
  }

  /**
   * 按钮被点击后调用
   */
  public void onButtonClick(View view) {
    // Ids 20004 and 20013 are the two action buttons tagged by bindView; the second group is
    // handled by the nested switch below.
    switch (view.getId()) {
      case 20004:
      case 20013:
        Integer tag = (Integer) view.getTag();
        // No tag means bindView found no usable package, so a download is started instead.
        if (tag != null) {
          if (tag == installTag)
            installApp();
          else if (tag == openTag)
            openAppDirectly();
        }
        else {
          startInstallService();
        }
        break;

      case 20028:
      case 20015:
      case 20016:
      case 20027:
      case 20023:
      case 20019:
      case 20020:
        switch (view.getId()) {// 商品介绍展开和收起按钮
          case 20020:
            if (getCurrentView() != null) {
              TextView introText = getCurrentView().introText;
              ImageView arrowIcon = getCurrentView().arrowIcon;
              if (introText.getTag() != null && (Boolean) introText.getTag()) {
                introText.setLines(3);
                arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_down));
                introText.setTag(false);
              }
              else {
                // Expanding sets as many lines as the text currently has and collapsing returns to
                // three, with the tag flipping between the two.
                introText.setLines(introText.getLineCount());
                arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_up));
                introText.setTag(true);
              }
            }
            break;
          case 20028:// 帮助
            Intent helpIntent = new Intent(view.getContext(), HelpActivity.class);
            context.startActivity(helpIntent);
            break;
          case 20016:// 应用界面截图和下面详细
            if (getCurrentApp() != null) {
              String[] screenshots = getCurrentApp().screenshots.split(",");
              // The second screenshot opens only when there are at least two entries, and the
              // dialog starts at index 1.
              if (screenshots.length > 1) {
                showScreenshotDialog(screenshots, 1);
              }
            }
            break;
          case 20015:// 应用界面截图和上面详细
            if (getCurrentApp() != null) {
              String[] screenshots = getCurrentApp().screenshots.split(",");
              if (screenshots.length > 0) {
                showScreenshotDialog(screenshots, 0);
              }
            }
            break;
          case 20027:// 分享
            // The shared link is urlPrefix directly followed by url.
            context.startActivity(DisplayUtil.createShareIntent(getCurrentApp().name,
                getCurrentApp().urlPrefix + getCurrentApp().url));
            break;
          case 20023:// 点击看更多大图标
            // The grid is hidden behind the loading bar and appList emptied before refetching;
            // 10005 shows the grid again when a non-empty list arrives.
            appGrid.setVisibility(GridView.GONE);
            loadingBar.setVisibility(ProgressBar.VISIBLE);
            appList.clear();
            loadFromNetwork();
            break;
          case 20019:// 详细介绍箭头
            if (getCurrentView() != null) {
              TextView introText = getCurrentView().introText;
              ImageView arrowIcon = getCurrentView().arrowIcon;
              if (introText.getTag() != null && (Boolean) introText.getTag()) {
                introText.setLines(3);
                arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_down));
                introText.setTag(false);
              }
              else {
                // Same toggle as the intro text case above.
                introText.setLines(introText.getLineCount());
                arrowIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.arrow_up));
                introText.setTag(true);
              }
            }
        }
        break;
    }
  }

  /**
   * 检查安装提示
   */
  public void refreshIfNeeded() {
    if (!autoInstall) // 自动安装时不显示安装提示
      showTipIfNeeded();
  }
}
