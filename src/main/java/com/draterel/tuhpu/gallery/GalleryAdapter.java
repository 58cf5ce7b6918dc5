/*
 * Shows a list of ApiCodes entries as ThumbnailItemView rows, filling the icon, title and summary
 * views through the ids ThumbnailItemView gives them. Icons come from IconLoader.loadIcon with
 * this adapter as listener. When one arrives, onResult posts an empty message to an
 * AdapterRefreshHandler on the main looper, which calls notifyDataSetChanged so getView runs again
 * and asks IconLoader for the icon once more. The list is kept as passed in, so count and entries
 * follow later changes to it.
 */
package com.draterel.tuhpu.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.appdetail.IconLoader;
import com.draterel.tuhpu.ui.ResultListener;

import java.util.ArrayList;

/**
 * List adapter displaying entries with an icon, title and summary.
 */
public class GalleryAdapter extends BaseAdapter implements ResultListener {
    private Context context;
    private ArrayList<ApiCodes> items;
    /**
     * Bound to the main looper, so onResult may be called from any thread.
     */
    private Handler handler = new AdapterRefreshHandler(this, Looper.getMainLooper());

    public GalleryAdapter(Context context, ArrayList<ApiCodes> items) {
        this.context = context;
        this.items = items;
    }

    public ApiCodes getEntry(int position) {
        return this.items.get(position);
    }

    @Override
    public void onResult(int appId, String key) {
        // Any icon that lands refreshes the whole list; appId and key are ignored.
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different entry once the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiCodes item = getEntry(position);
        if (convertView == null) {
            convertView = new ThumbnailItemView(this.context);
            // Wrapped in AbsListView params, as list rows require.
            convertView.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
            convertView.setBackgroundColor(Color.WHITE);
            // This replaces the white colour set just before; SelectorView's drawable supplies
            // white plus the pressed and selected colour.
            convertView.setBackgroundDrawable(new SelectorView(this.context).createStateDrawable());
        }
        ((ImageView) convertView.findViewById(30001)).setImageBitmap(IconLoader.loadIcon(item.id, item.urlPrefix, item.iconUrl, true, this));
        ((TextView) convertView.findViewById(30003)).setText(item.title);
        ((TextView) convertView.findViewById(30004)).setText(item.summary);
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
