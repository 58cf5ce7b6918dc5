package com.draterel.tuhpu.ui;

/**
 * Told when a download lands: the app's id and the file's key.
 */
public interface ResultListener {
    void onResult(int appId, String key);
}
