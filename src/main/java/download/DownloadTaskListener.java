/*
 * Declares the callbacks for one okdownload DownloadTask's lifecycle: task start, connection with
 * block count and offsets, progress as current offset against total length, a retry with its
 * cause, and task end with its cause.
 */
package download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

public interface DownloadTaskListener {
    void taskStart(DownloadTask task, Listener1Assist.Listener1Model model);

    void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    void progress(DownloadTask task, long currentOffset, long totalLength);

    void retry(DownloadTask task, ResumeFailedCause cause);

    void taskEnd(DownloadTask task, EndCause cause, Listener1Assist.Listener1Model model);

}
