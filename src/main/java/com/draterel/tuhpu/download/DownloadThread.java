package com.draterel.tuhpu.download;

import com.draterel.tuhpu.appdetail.Constants;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Single chunk download thread for parallel downloads.
 * Each thread downloads a specific byte range of the target file.
 */
public class DownloadThread extends Thread {

    private int appId;
    /**
     * Start of this thread's byte range in the shared target file.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Bytes of this range already written; a resumed thread starts past them.
     */
    int bytesDone;
    /**
     * Mirrors bytesDone while running and becomes -1 after any exception.
     */
    private int progress;
    private boolean finished = false;
    final ApkDownloadTask task;

    public DownloadThread(ApkDownloadTask task, DownloadItem item) {
        this.task = task;
        this.appId = item.appId;
        this.rangeStart = item.rangeStart;
        this.rangeEnd = item.rangeEnd;
        this.bytesDone = item.bytesDone;
        this.progress = this.bytesDone;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public long getProgress() {
        return this.progress;
    }

    /**
     * Downloads rangeStart + bytesDone through rangeEnd into the same offsets of the task file. A
     * cancel or status 3 returns early without counting the thread as finished.
     */
    @SuppressWarnings("resource")
	@Override
    public void run() {
        // status 3 stops the download
        if (this.task.status == 3) {
            return;
        }
        
    	HttpURLConnection conn = null;
    	RandomAccessFile out = null;
        InputStream in = null;
        boolean lastToFinish = false;

        try {
            URL urlObj = new URL(this.task.url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(Constants.getRequestMethod());
            conn.setRequestProperty(Constants.getUserAgentKey(), 
				Constants.getUserAgentPrefix() + 
				"1.1.9_" + task.appVersion);
			conn.setRequestProperty(Constants.getHeaderKey(), 
				Constants.getHeaderValue());
            
            //let's set our range of bytes to download
            conn.setRequestProperty(Constants.getRangeKey(), "bytes=" + (this.rangeStart + this.bytesDone) + "-" + this.rangeEnd);
            
            //let's prepare the output file stream
            out = new RandomAccessFile(this.task.filePath, "rwd");
            // Must match the Range start so bytes land at their own offset. For example,
            // rangeStart 1000, bytesDone 200 and rangeEnd 1999 request "bytes=1200-1999" and write
            // from 1200. "rwd" pushes each write to the device.
            out.seek(this.rangeStart + this.bytesDone);
            in = conn.getInputStream();
            byte[] buffer = new byte[this.task.bufferSize];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                // Stop checks run before each write, so bytesDone only counts bytes actually
                // written.
                if (this.task.cancelled) {
                    return;
                }

                if (this.task.status == 3) {
                    return;
                }

                out.write(buffer, 0, bytesRead);
                this.bytesDone += bytesRead;
                this.progress = this.bytesDone;
                // Advances the task's item, the whole file, by the same amount and reports its bytes
                // against the whole file size; the lock keeps the chunks from losing each other's counts.
                DownloadItem downloadItem = this.task.item;
                synchronized (downloadItem) {
                    downloadItem.bytesDone += bytesRead;
                    this.task.progressListener.onProgress(this.appId, downloadItem.bytesDone, this.task.totalSize);
                }
            }

            // Reached only when the stream ends normally.
            this.finished = true;
            lastToFinish = this.task.finishedCount.incrementAndGet() == this.task.threadCount;
        } catch (ConnectException e) {
            this.progress = -1;
        } catch (Exception e) {
            this.progress = -1;
        } finally {
            // Close errors are ignored so the completion check below still runs.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
            }
        }
        // Reached after a normal end or an exception, but never after the early stop returns; only
        // the thread whose end completes the count signals.
        if (lastToFinish) {
            this.task.onAllFinished();
        }
    }
}
