/*
 * Builds the help screen in code, without a title bar: a white vertical layout with a heading in
 * the card's theme blue over grey text that explains each button of the card.
 */
package com.draterel.tuhpu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.tuhpu.appdetail.BitmapUtils;
import com.draterel.tuhpu.appdetail.DisplayUtil;

/**
 * What the card's buttons do, in the card's style.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Five dp in whole pixels is the unit of every padding: at density 2 it is 10, so the
		// heading gets 20 px and the text 30 px.
		int unit = DisplayUtil.dpToPx(this, 5);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText("帮助");
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(BitmapUtils.getThemeColor());
		title.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
		layout.addView(title);

		TextView text = new TextView(this);
		text.setTextSize(15);
		text.setTextColor(Color.rgb(101, 101, 101));
		text.setLineSpacing(5, 1.2f);
		text.setPadding(unit * 3, unit * 3, unit * 3, unit * 3);
		text.setText("免费下载：下载应用，下载完成后提示安装。\n"
				+ "马上安装：安装已下载的应用；已安装时为“打开”。\n"
				+ "截图：点击查看大图，左右滑动切换，点右上角图标关闭。\n"
				+ "软件介绍：点击文字或箭头展开全部介绍，再点收起。\n"
				+ "推荐应用：点击查看该应用，按返回键回到原应用；点右侧图标换一批。\n"
				+ "分享：把应用名称和下载地址分享给朋友。\n"
				+ "更多：打开本帮助。");
		layout.addView(text);

		setContentView(layout);
	}
}
