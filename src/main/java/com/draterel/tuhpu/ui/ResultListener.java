package com.draterel.tuhpu.ui;

/**
 * Callback that takes a request code and a response string.
 */
public interface ResultListener {
    void onResult(int requestCode, String response);
}
