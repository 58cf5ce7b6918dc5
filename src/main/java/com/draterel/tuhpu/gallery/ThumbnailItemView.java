/*
 * Builds one gallery row in code: an icon on the left and, beside it, a vertical block holding a
 * one-line title above a one-line summary. GalleryAdapter finds the parts by the ids 30001, 30003
 * and 30004 set here.
 */
package com.draterel.tuhpu.gallery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.tuhpu.appdetail.DisplayUtil;

/**
 * Container layout for displaying an icon, title, and summary.
 */
public class ThumbnailItemView extends LinearLayout {
    public ThumbnailItemView(Context context) {
        super(context);
        // The icon sits beside the text block, centred vertically.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes derive from this 5 dp value in pixels; if it comes to 10 px, the icon box is 120
        // px square with 10 px padding on each side, leaving 100 px for the image.
        int padding = DisplayUtil.dpToPx(context, 5.0f);
        ImageView imgView = new ImageView(context);
        imgView.setId(30001);
        imgView.setPadding(padding, padding, padding, padding);
        LayoutParams imgViewParams = new LayoutParams(padding * 12, padding * 12);
        // These margins are raw pixels, not scaled by density.
        imgViewParams.rightMargin = 3;
        imgViewParams.leftMargin = 5;
        imgView.setLayoutParams(imgViewParams);
        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setId(30002);
        // The title sits above the summary.
        detailLayout.setOrientation(VERTICAL);
        LayoutParams detailLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailLayout.setLayoutParams(detailLayoutParams);
        TextView title = new TextView(context);
        title.setId(30003);
        title.setSingleLine(true);
        title.setTextColor(Color.rgb(138, 137, 137));
        title.setTextSize(14.0f);
        // Long titles end in an ellipsis; the summary is cut off at one line without one.
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        detailLayout.addView(title);
        TextView subtitle = new TextView(context);
        subtitle.setId(30004);
        subtitle.setTextColor(Color.rgb(138, 137, 137));
        subtitle.setTextSize(14.0f);
        subtitle.setSingleLine(true);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same padding separates the summary from the title.
        subtitleParams.topMargin = padding;
        subtitle.setLayoutParams(subtitleParams);
        detailLayout.addView(subtitle);
        // Adding the icon first puts it left of the text in this horizontal layout.
        addView(imgView);
        addView(detailLayout);
    }
}
