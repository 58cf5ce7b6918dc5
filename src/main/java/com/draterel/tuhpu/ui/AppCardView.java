/*
 * Builds an app detail card from views created in code. The card has a blue title strip at the
 * top, a gray bottom bar with share, install and more controls, and a scroll area between them.
 * The scroll area holds a header (icon, name, size, version, download button), two screenshot
 * slots, a badge row, a three-line intro, a recommendation header and a two-column grid with a
 * spinner. The constructor runs every builder once. Each builder fills the shared layoutParams and
 * linearParams fields with fresh objects before attaching them. Sections are positioned by fixed
 * numeric ids in RelativeLayout rules. Callers fill text through the setters and reach the public
 * views directly for images, listeners and adapters.
 */
package com.draterel.tuhpu.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draterel.tuhpu.R;
import com.draterel.tuhpu.appdetail.DisplayUtil;
import com.draterel.tuhpu.appdetail.EmbeddedBitmaps;
import com.draterel.tuhpu.gallery.ExpandedGridView;

public class AppCardView extends RelativeLayout {
	private Context context;

	/**
	 * Scratch slot reused by every builder. A new instance is assigned before each view gets one,
	 * because a view keeps the object it is handed and later edits to that object would move it.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams linearParams;
	public TextView installButton;
	public LinearLayout shareLayout;
	public LinearLayout moreLayout;

	/**
	 * Base spacing step, 5dp in pixels; most paddings and sizes are multiples of it.
	 */
	private int unit;
	/**
	 * 8dp in pixels, used for section gaps and, quartered, for the card's outer inset.
	 */
	private int margin;

	private RelativeLayout contentLayout;

	private TextView titleView;
	public ImageView iconView;
	private TextView nameView;
	private TextView sizeView;
	private TextView versionView;

	public Button downloadButton;
	public ImageView screenshot1;
	public ImageView screenshot2;

	public TextView introText;
	public ImageView arrowIcon;
	public ImageView recommendIcon;
	private TextView introLabel;
	private RelativeLayout recommendLayout;
	private RelativeLayout gridLayout;

	public ExpandedGridView gridView;
	public ProgressBar loadingBar;

	/**
	 * Sizes above 1024 are divided by 1024 and truncated, not rounded, to two decimals with an "M"
	 * suffix. For example, 1500 becomes 1.4648, then 146.48, which is cut to 146 and shown as
	 * 1.46M. Anything up to and including 1024 is rounded up with a "K" suffix: 300.2 gives 301K,
	 * 1024 gives 1024K, and 0 gives 0K.
	 */
	private String formatSize(float size) {
		if (size > 1024) {
			return (int) (size / 1024 * 100) / 100f + "M";
		} else {
			return (int) Math.ceil(size) + "K";
		}
	}

	/**
	 * The density-dependent units are computed first, because every builder below sizes its views
	 * from unit and margin.
	 */
	public AppCardView(Context context) {
		super(context);
		this.context = context;
		unit = DisplayUtil.dpToPx(context, 5);
		margin = DisplayUtil.dpToPx(context, 8);
		contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(Color.WHITE);
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// margin/2/2 uses integer division on pixels. At a density of 2, margin is 16px, so the
		// inset is 4px on each side.
		marginParams.setMargins(margin / 2 / 2, margin / 2 / 2, margin / 2 / 2,
				margin / 2 / 2);
		// The MarginLayoutParams are wrapped into RelativeLayout params so that the margins set
		// above are carried into the params the white card actually uses.
		layoutParams = new RelativeLayout.LayoutParams(marginParams);
		contentLayout.setLayoutParams(layoutParams);
		this.addView(contentLayout);
		contentLayout.addView(createTitle());
		contentLayout.addView(createBottomBar());
		// The scroll content is added last. Its BELOW and ABOVE rules name the title (20001) and
		// bottom bar (20002), which must exist as siblings in contentLayout.
		contentLayout.addView(createScrollContent());
	}

	private View createTitle() {
		titleView = new TextView(context);
		// The scroll view's BELOW rule refers to this id; changing it detaches the scroll area
		// from the title.
		titleView.setId(20001);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(15);
		titleView.setMaxLines(2);
		titleView.setBackgroundColor(Color.rgb(0, 176, 232));
		// The left padding is twice the others, so the text starts 10dp in.
		titleView.setPadding(unit * 2, unit, unit, unit);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(layoutParams);
		return titleView;
	}

	private View createScrollContent() {
		ScrollView appScrollView = new ScrollView(context);
		appScrollView.setId(20006);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll view is squeezed between the title and the bottom bar. Although its height is
		// WRAP_CONTENT, it never covers either of them.
		layoutParams.addRule(RelativeLayout.BELOW, 20001);
		layoutParams.addRule(RelativeLayout.ABOVE, 20002);
		appScrollView.setLayoutParams(layoutParams);
		// Turning off the fading edge and both scroll bars leaves the scrolled column with no
		// visual scroll decoration.
		appScrollView.setFadingEdgeLength(0);
		appScrollView.setVerticalScrollBarEnabled(false);
		appScrollView.setHorizontalScrollBarEnabled(false);

		LinearLayout appDetailView = new LinearLayout(context);
		appDetailView.setId(20007);
		appDetailView.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		appDetailView.setPadding(margin, margin, margin, margin);
		appDetailView.setLayoutParams(layoutParams);
		// Children of a vertical LinearLayout stack in add order, so this sequence is the
		// on-screen order of the sections.
		appDetailView.addView(createHeader());
		appDetailView.addView(createDivider());
		appDetailView.addView(createScreenshots());
		appDetailView.addView(createBadgeRow());
		appDetailView.addView(createDivider());
		appDetailView.addView(createIntroSection());
		appDetailView.addView(createRecommendSection());
		appDetailView.addView(createGridSection());
		appScrollView.addView(appDetailView);
		return appScrollView;
	}

	private View createHeader() {
		RelativeLayout appDetailHeadView = new RelativeLayout(context);
		appDetailHeadView.setId(20008);
		appDetailHeadView.setPadding(0, unit, unit, unit);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		appDetailHeadView.setLayoutParams(layoutParams);
		iconView = new ImageView(context);
		iconView.setId(20009);
		// The icon is a 12-unit (60dp) square pinned to the left. Its id 20009 anchors the info
		// column.
		layoutParams = new RelativeLayout.LayoutParams(unit * 12, unit * 12);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconView.setLayoutParams(layoutParams);
		appDetailHeadView.addView(iconView);
		LinearLayout appInfoView = new LinearLayout(context);
		appInfoView.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = margin;
		// RIGHT_OF 20009 places name, size and version in a column beside the icon, offset by
		// margin.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 20009);
		appInfoView.setLayoutParams(layoutParams);
		nameView = new TextView(context);
		nameView.setId(20010);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(16);
		linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(linearParams);
		appInfoView.addView(nameView);
		sizeView = new TextView(context);
		sizeView.setId(20011);
		sizeView.setTextColor(Color.rgb(101, 101, 101));
		sizeView.setTextSize(14);
		linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 3dp top margin separates the size line from the name. The version line directly
		// follows the size line with no gap.
		linearParams.topMargin = DisplayUtil.dpToPx(context, 3);
		sizeView.setLayoutParams(linearParams);
		appInfoView.addView(sizeView);
		versionView = new TextView(context);
		versionView.setId(20012);
		versionView.setTextColor(Color.rgb(101, 101, 101));
		versionView.setTextSize(14);
		linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		versionView.setLayoutParams(linearParams);
		appInfoView.addView(versionView);
		appDetailHeadView.addView(appInfoView);
		downloadButton = new Button(context);
		downloadButton.setId(20013);
		downloadButton.setText("免费下载");
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(18);
		// createButtonDrawable returns a new StateListDrawable on each call, so the download and
		// install buttons never share one drawable's state.
		downloadButton.setBackgroundDrawable(createButtonDrawable());
		downloadButton.setPadding(unit * 5, 0, unit * 5, 0);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, margin * 5);
		layoutParams.rightMargin = unit * 2;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadButton.setLayoutParams(layoutParams);
		appDetailHeadView.addView(downloadButton);
		return appDetailHeadView;
	}

	private View createScreenshots() {
		int paddingLeftRight = DisplayUtil.dpToPx(context, 3);
		LinearLayout appDetailScreenshotContainer = new LinearLayout(context);
		appDetailScreenshotContainer.setId(20014);
		appDetailScreenshotContainer.setOrientation(LinearLayout.HORIZONTAL);
		appDetailScreenshotContainer.setPadding(paddingLeftRight,
				paddingLeftRight, paddingLeftRight, paddingLeftRight);
		appDetailScreenshotContainer.setBackgroundColor(Color.rgb(236, 236, 236));
		linearParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = margin;
		linearParams.bottomMargin = unit * 2;
		appDetailScreenshotContainer.setLayoutParams(linearParams);
		appDetailScreenshotContainer.setGravity(Gravity.FILL_HORIZONTAL);

		// Each slot is half of (screen width in dp minus 32dp), converted to pixels. For example,
		// a 360dp screen at density 2 gives 328dp, then 656px, so each slot is 328px wide.
		// Dividing by 0.6 sets the height: 328/0.6 = 546.67, truncated to 546, which is a 3:5
		// portrait slot.
		int screenshotWidth = DisplayUtil.dpToPx(context,
				DisplayUtil.getScreenWidthDp(context) - 32) / 2;
		int screenshotHeight = (int) (screenshotWidth / 0.6f);

		RelativeLayout screenshotContainer1 = new RelativeLayout(context);
		linearParams = new LinearLayout.LayoutParams(screenshotWidth,
				screenshotHeight);
		// The right margin here plus the left margin on the second slot leave a 6dp gap between
		// the two screenshots.
		linearParams.rightMargin = paddingLeftRight;
		screenshotContainer1.setBackgroundColor(Color.WHITE);
		screenshotContainer1.setLayoutParams(linearParams);
		// The loading text is added before the ImageView. The image, which fills the same
		// container, draws over the text once a bitmap is set.
		TextView loadingText1 = new TextView(context);
		loadingText1.setTextSize(19);
		loadingText1.setTextColor(Color.GRAY);
		loadingText1.setText("正在载入…");
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingText1.setLayoutParams(layoutParams);
		screenshotContainer1.addView(loadingText1);
		screenshot1 = new ImageView(context);
		screenshot1.setId(20015);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		screenshot1.setLayoutParams(layoutParams);
		screenshotContainer1.addView(screenshot1);
		appDetailScreenshotContainer.addView(screenshotContainer1);

		// Mirrors the first slot, with the 3dp margin on the left instead of the right.
		RelativeLayout screenshotContainer2 = new RelativeLayout(context);
		linearParams = new LinearLayout.LayoutParams(screenshotWidth,
				screenshotHeight);
		linearParams.leftMargin = paddingLeftRight;
		screenshotContainer2.setBackgroundColor(Color.WHITE);
		screenshotContainer2.setLayoutParams(linearParams);
		TextView loadingText2 = new TextView(context);
		loadingText2.setTextSize(19);
		loadingText2.setTextColor(Color.GRAY);
		loadingText2.setText("正在载入…");
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingText2.setLayoutParams(layoutParams);
		screenshotContainer2.addView(loadingText2);
		screenshot2 = new ImageView(context);
		screenshot2.setId(20016);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		screenshot2.setLayoutParams(layoutParams);
		screenshotContainer2.addView(screenshot2);
		appDetailScreenshotContainer.addView(screenshotContainer2);
		
		return appDetailScreenshotContainer;
	}

	private View createDivider() {
		TextView divider = new TextView(context);
		divider.setBackgroundColor(Color.rgb(232, 233, 233));
		// The height is 2 raw pixels, not dp, so the line's thickness does not scale with density.
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2);
		divider.setLayoutParams(layoutParams);
		return divider;
	}

	private View createBadgeRow() {
		LinearLayout appDetailIconComment = new LinearLayout(context);
		appDetailIconComment.setOrientation(LinearLayout.HORIZONTAL);
		appDetailIconComment.setGravity(Gravity.CENTER);
		appDetailIconComment.setPadding(0, 0, 0, unit * 2);
		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		appDetailIconComment.setLayoutParams(linearParams);
		// One LayoutParams instance (20dp square, 8dp side margins) is shared by all three badge
		// icons. Changing it would resize all of them together, while the text labels keep default
		// params.
		linearParams = new LinearLayout.LayoutParams(unit * 4, unit * 4);
		linearParams.setMargins(margin, 0, margin, 0);
		ImageView iconSecure = new ImageView(context);
		iconSecure.setImageBitmap(EmbeddedBitmaps
				.getBitmap(R.drawable.safe));
		iconSecure.setLayoutParams(linearParams);
		appDetailIconComment.addView(iconSecure);
		TextView textSafe = new TextView(context);
		textSafe.setTextSize(14);
		textSafe.setTextColor(Color.rgb(138, 137, 137));
		textSafe.setText("安全");
		appDetailIconComment.addView(textSafe);
		ImageView iconAdblock = new ImageView(context);
		iconAdblock.setImageBitmap(EmbeddedBitmaps
				.getBitmap(R.drawable.no_ads));
		iconAdblock.setLayoutParams(linearParams);
		appDetailIconComment.addView(iconAdblock);
		TextView textNoAds = new TextView(context);
		textNoAds.setTextSize(14);
		textNoAds.setTextColor(Color.rgb(138, 137, 137));
		textNoAds.setText("无广告");
		appDetailIconComment.addView(textNoAds);
		ImageView iconOfficialApp = new ImageView(context);
		iconOfficialApp.setImageBitmap(EmbeddedBitmaps
				.getBitmap(R.drawable.official));
		iconOfficialApp.setLayoutParams(linearParams);
		appDetailIconComment.addView(iconOfficialApp);
		TextView textOfficialApp = new TextView(context);
		textOfficialApp.setTextSize(14);
		textOfficialApp.setTextColor(Color.rgb(138, 137, 137));
		textOfficialApp.setText("官方版本");
		appDetailIconComment.addView(textOfficialApp);
		return appDetailIconComment;
	}

	private View createIntroSection() {
		RelativeLayout appDetailIntro = new RelativeLayout(context);
		appDetailIntro.setId(20017);
		appDetailIntro.setPadding(0, margin, 0, margin);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		appDetailIntro.setLayoutParams(layoutParams);
		introLabel = new TextView(context);
		introLabel.setId(20018);
		introLabel.setTextColor(Color.BLACK);
		introLabel.setTextSize(17);
		introLabel.setText("软件介绍：");
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		introLabel.setLayoutParams(layoutParams);
		appDetailIntro.addView(introLabel);
		introText = new TextView(context);
		introText.setId(20020);
		introText.setTextColor(Color.rgb(138, 137, 137));
		introText.setTextSize(15);
		// The line spacing adds 5px plus a 1.2 multiplier. Together with setLines(3), this fixes
		// the intro box at exactly three lines however long the text is.
		introText.setTextScaleX(1f);
		introText.setLineSpacing(5, 1.2f);
		introText.setLines(3);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// BELOW 20018 drops the intro text under the label, with a 2px left nudge.
		layoutParams.addRule(RelativeLayout.BELOW, 20018);
		layoutParams.leftMargin = 2;
		introText.setLayoutParams(layoutParams);
		appDetailIntro.addView(introText);
		arrowIcon = new ImageView(context);
		arrowIcon.setId(20019);
		arrowIcon.setImageBitmap(EmbeddedBitmaps
				.getBitmap(R.drawable.arrow_down));
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context,
				18), DisplayUtil.dpToPx(context, 18));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The arrow sits at the right edge directly under the intro text. It relies on introText
		// keeping id 20020.
		layoutParams.addRule(RelativeLayout.BELOW, 20020);
		arrowIcon.setLayoutParams(layoutParams);
		appDetailIntro.addView(arrowIcon);
		return appDetailIntro;
	}

	private View createRecommendSection() {
		recommendLayout = new RelativeLayout(context);
		recommendLayout.setPadding(0, 0, 0, margin);
		recommendLayout.setId(20021);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		recommendLayout.setLayoutParams(layoutParams);
		TextView divider = new TextView(context);
		divider.setBackgroundColor(Color.rgb(232, 233, 233));
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2);
		// The divider is pinned to the top of the section. The title below it avoids overlapping
		// the line only through its margin-sized topMargin, not through a BELOW rule.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		divider.setLayoutParams(layoutParams);
		recommendLayout.addView(divider);
		TextView appDetailRecomTitle = new TextView(context);
		appDetailRecomTitle.setId(20022);
		appDetailRecomTitle.setTextColor(Color.rgb(101, 101, 101));
		appDetailRecomTitle.setTextSize(17);
		appDetailRecomTitle.setText("下载了此应用的用户还下载了：");
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = margin;
		appDetailRecomTitle.setLayoutParams(layoutParams);
		recommendLayout.addView(appDetailRecomTitle);
		recommendIcon = new ImageView(context);
		recommendIcon.setId(20023);
		recommendIcon.setImageBitmap(EmbeddedBitmaps
				.getBitmap(R.drawable.reload));
		// The refresh-style icon is a 4-unit (20dp) square on the right, with the same top margin
		// as the title so the two line up.
		layoutParams = new RelativeLayout.LayoutParams(unit * 4, unit * 4);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = margin;
		recommendIcon.setLayoutParams(layoutParams);
		recommendLayout.addView(recommendIcon);
		return recommendLayout;
	}

	private View createGridSection() {
		gridLayout = new RelativeLayout(context);
		gridLayout.setId(20024);
		gridLayout.setPadding(0, 0, 1, 0);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, unit * 24 + 3);
		gridLayout.setLayoutParams(layoutParams);
		gridView = new ExpandedGridView(context);
		gridView.setId(20025);
		gridView.setPadding(1, 1, 1, 1);
		// A gray background with 1px padding and 1px spacing shows through the gaps, so the cells
		// appear separated by thin 1px lines.
		gridView.setBackgroundColor(Color.rgb(232, 233, 233));
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setFadingEdgeLength(0);
		// The grid starts GONE while loadingBar, centered in the same container, is visible. Both
		// are public so callers can swap them.
		gridView.setVisibility(View.GONE);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector suppresses the default highlight drawn on touched cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNumColumns(2);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(layoutParams);
		gridLayout.addView(gridView);
		loadingBar = new ProgressBar(context);
		loadingBar.setId(20026);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(layoutParams);
		gridLayout.addView(loadingBar);
		return gridLayout;
	}

	private View createBottomBar() {
		RelativeLayout appDetailBottom = new RelativeLayout(context);
		// The scroll view's ABOVE rule refers to this id, so the bar is what bounds the scroll
		// area from below.
		appDetailBottom.setId(20002);
		appDetailBottom.setBackgroundColor(Color.rgb(196, 194, 194));
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		appDetailBottom.setPadding(unit * 3, DisplayUtil.dpToPx(context, 7),
				unit * 3, DisplayUtil.dpToPx(context, 7));
		appDetailBottom.setLayoutParams(layoutParams);
		
		shareLayout = new LinearLayout(context);
		// The install button's RIGHT_OF rule refers to id 20027, and its LEFT_OF rule refers to
		// 20028 on moreLayout.
		shareLayout.setId(20027);
		shareLayout.setOrientation(LinearLayout.VERTICAL);
		shareLayout.setGravity(Gravity.CENTER);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 20dp gap sits on the side facing the install button. moreLayout mirrors it with a
		// left margin.
		layoutParams.rightMargin = unit * 4;
		shareLayout.setLayoutParams(layoutParams);
		linearParams = new LinearLayout.LayoutParams(unit * 5,
				unit * 5);
		ImageView shareIcon = new ImageView(context);
		shareIcon.setId(20005);
		shareIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.share));
		shareIcon.setLayoutParams(linearParams);
		shareLayout.addView(shareIcon);
		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView shareText = new TextView(context);
		shareText.setTextSize(14);
		shareText.setTextColor(Color.rgb(138, 137, 137));
		shareText.setText("分享");
		shareText.setLayoutParams(linearParams);
		shareLayout.addView(shareText);
		appDetailBottom.addView(shareLayout);
		
		moreLayout = new LinearLayout(context);
		moreLayout.setId(20028);
		moreLayout.setOrientation(LinearLayout.VERTICAL);
		moreLayout.setGravity(Gravity.CENTER);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = unit * 4;
		moreLayout.setLayoutParams(layoutParams);
		linearParams = new LinearLayout.LayoutParams(unit * 5,
				unit * 5);
		ImageView moreIcon = new ImageView(context);
		moreIcon.setId(20003);
		moreIcon.setImageBitmap(EmbeddedBitmaps.getBitmap(R.drawable.more));
		moreIcon.setLayoutParams(linearParams);
		moreLayout.addView(moreIcon);
		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView moreText = new TextView(context);
		moreText.setTextSize(14);
		moreText.setTextColor(Color.rgb(138, 137, 137));
		moreText.setText("更多");
		moreText.setLayoutParams(linearParams);
		moreLayout.addView(moreText);
		appDetailBottom.addView(moreLayout);
		
		installButton = new TextView(context);
		installButton.setId(20004);
		installButton.setTextSize(20);
		installButton.setTextColor(Color.WHITE);
		installButton.setText("马上安装");
		installButton.setGravity(Gravity.CENTER);
		// Fake bold thickens the glyphs through the paint, without needing a bold typeface.
		installButton.getPaint().setFakeBoldText(true);
		installButton.setBackgroundDrawable(createButtonDrawable());
		// FILL_PARENT width is cut down by the RIGHT_OF and LEFT_OF rules, so the button stretches
		// across the space left between the share and more groups. Its height is 9 units (45dp).
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, unit * 9);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 20027);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 20028);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		installButton.setLayoutParams(layoutParams);
		appDetailBottom.addView(installButton);
		return appDetailBottom;
	}

	/**
	 * A StateListDrawable uses the first entry whose states all match, so the pressed+enabled
	 * entry must come before the enabled-only one. A disabled view matches neither entry and gets
	 * no background color.
	 */
	private StateListDrawable createButtonDrawable() {
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled },
				new ColorDrawable(Color.rgb(0, 200, 236)));
		sd.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(Color.rgb(0, 176, 232)));
		return sd;
	}

	/**
	 * GONE, unlike INVISIBLE, removes the recommendation header and grid from layout, so the
	 * scroll column shrinks to end at the intro section.
	 */
	public void hideSections() {
		recommendLayout.setVisibility(View.GONE);
		gridLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The int is widened to float for formatSize. For example, 2048 yields "大小：2.0M" and 512
	 * yields "大小：512K".
	 */
	public void setSize(int size) {
		sizeView.setText("大小：" + formatSize(size));
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setVersion(String version) {
		versionView.setText("版本：" + version);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setIntro(String intro) {
		introText.setText(intro);
	}
}
