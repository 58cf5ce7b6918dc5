/*
 * Feeds banner images to a gallery, one item per entry in paths. getView builds a RelativeLayout
 * with a loading text and an ImageView. It fills the image from the DownloadManager cache, or
 * starts a download with this adapter as the listener. When a download finishes, onResult posts to
 * a main-looper AdapterHandler, which refreshes the adapter. The next getView call then finds the
 * cached file. onResult can also notify an optional external callback handler.
 */
package com.draterel.tuhpu.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterel.tuhpu.R;
import com.draterel.tuhpu.appdetail.BitmapUtils;
import com.draterel.tuhpu.appdetail.EmbeddedBitmaps;
import com.draterel.tuhpu.download.DownloadManager;
import com.draterel.tuhpu.ui.ResultListener;

@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter implements ResultListener {
	Context context = null;

	/**
	 * Optional and may be null. When set, it gets a 10003 message with arg1 holding the appId
	 * after each finished download.
	 */
	Handler callback = null;
	/**
	 * Bound to the main looper, so the refresh after a download runs on the UI thread even if
	 * onResult is called from elsewhere.
	 */
	private Handler uiHandler = new AdapterHandler(this, Looper.getMainLooper());

	String paths[] = null;
	Bitmap placeholder = null;
	String urlPrefix;
	int appId;
	/**
	 * Compared against Configuration.ORIENTATION_LANDSCAPE. The default 0 matches neither
	 * orientation, so images are stretched with FIT_XY.
	 */
	int mode = 0;

	public ImageAdapter(Context context, Handler callback, int appId,
			String urlPrefix, String paths[]) {
		this.context = context;
		this.callback = callback;
		this.urlPrefix = urlPrefix;
		this.paths = paths;
		this.appId = appId;

		placeholder = EmbeddedBitmaps.getBitmap(R.drawable.pager_placeholder);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onResult(int appId, String key) {

		// Two separate Message objects are needed, because a Message cannot be queued on two
		// handlers at once.
		Message msg = new Message();
		msg.what = 10003;
		msg.obj = key;
		this.uiHandler.sendMessage(msg);

		if (callback != null) {
			Message message = new Message();
			message.what = 10003;
			message.arg1 = appId;

			callback.sendMessage(message);
		}

	}

	@Override
	public int getCount() {
		// paths must not be null, or this call fails. An empty array gives an empty gallery.
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled views are reused as they are. This means mode only takes effect for views
		// created after setMode is called.
		if (convertView == null) {
			convertView = new RelativeLayout(this.context);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			TextView text = new TextView(this.context);
			text.setId(100001);
			text.setTextSize(21.0f);
			text.setTextColor(Color.GRAY);
			// The loading text is centred behind the image. It shows only where the image does not
			// cover it.
			text.setText("正在载入…");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			text.setLayoutParams(params);

			((RelativeLayout) convertView).addView(text);

			ImageView image = new ImageView(this.context);
			image.setId(100002);

			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(params);

			image.setAdjustViewBounds(false);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			// landscape keeps the image's aspect ratio at full height
			if (this.mode == Configuration.ORIENTATION_LANDSCAPE) {

				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				image.setLayoutParams(params);

				image.setAdjustViewBounds(true);

			}

			// The placeholder covers the cell until the real bitmap is decoded.
			if (this.placeholder != null) {
				image.setImageBitmap(this.placeholder);
			}

			((RelativeLayout) convertView).addView(image);
		}

		// The cache is checked again on every getView call, so a file saved after a download shows
		// on the redraw that AdapterHandler triggers.
		Bitmap bitmap = BitmapUtils.decodeBitmap(DownloadManager.getCachePath(
				this.appId, this.paths[position]), null);
		if (bitmap != null) {
			ImageView image = (ImageView) convertView.findViewById(100002);

			image.setImageBitmap(bitmap);
		} else {
			// Passing this adapter as the listener brings the finished download back through
			// onResult.
			DownloadManager.downloadIfMissing(this.appId, this.urlPrefix,
					this.paths[position], this);
		}

		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped, so they never reach BaseAdapter's unregister.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
