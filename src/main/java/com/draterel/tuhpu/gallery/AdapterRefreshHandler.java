/*
 * Forwards every message it gets, whatever its code, to the adapter's notifyDataSetChanged, so
 * refresh requests from any thread run on the looper's thread.
 */
package com.draterel.tuhpu.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Event handler for updating the gallery data.
 */
class AdapterRefreshHandler extends Handler {

    final GalleryAdapter adapter;

    AdapterRefreshHandler(GalleryAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    public void handleMessage(Message message) {
        this.adapter.notifyDataSetChanged();
    }
}
