package com.draterel.tuhpu.download;

/**
 * A byte range of an app's APK, with the bytes of it already written.
 */
public class DownloadItem {
	public final int appId;
	public final long rangeStart;
	/**
	 * Inclusive: a range of 0 to 4,999 holds 5,000 bytes.
	 */
	public final long rangeEnd;
	public int bytesDone;

	public DownloadItem(int appId, long rangeStart, long rangeEnd) {
		this.appId = appId;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}
}
