/*
 * Wraps a caller's callback and forwards an event only when the callback's tag is a String equal
 * to the request key. Finish and failure fire once: each drops the callback and removes the
 * request from the manager's task map, so any later events are ignored. Every instance locks on
 * the same class object, so notifications from all downloads run one at a time.
 */
package download;

import android.text.TextUtils;

public class DownloadCallbackHolder {
    private DownloadCallback callback;

    public DownloadCallbackHolder(DownloadCallback callback) {
        this.callback = callback;
    }

    public void notifySuccess(DownloadManager.DownloadRequest request) {
        synchronized (DownloadCallbackHolder.class) {
            // For example, the md5(url) tag set by enqueue matches request.getKey(), while a null
            // or non-String tag matches nothing.
            if (callback != null && callback.getTag() instanceof String && TextUtils.equals(request.getKey(), (String) callback.getTag())) {
                callback.onFinish();
                callback = null;
                try {
                    // A failure to remove the entry is only logged; the callback has already been
                    // notified and cleared by this point.
                    DownloadManager.getInstance().getTasks().remove(request.getKey());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyFailure(DownloadManager.DownloadRequest request) {
        synchronized (DownloadCallbackHolder.class) {
            if (callback != null && callback.getTag() instanceof String && TextUtils.equals(request.getKey(), (String) callback.getTag())) {
                callback.onFailure();
                callback = null;
                try {
                    DownloadManager.getInstance().getTasks().remove(request.getKey());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyProgress(DownloadManager.DownloadRequest request, int progress, int max) {
        synchronized (DownloadCallbackHolder.class) {
            if (callback != null && callback.getTag() instanceof String && TextUtils.equals(request.getKey(), (String) callback.getTag())) {
                callback.onProgress(progress, max);
            }
        }
    }

    public void notifyStart(DownloadManager.DownloadRequest request) {
        synchronized (DownloadCallbackHolder.class) {
            if (callback != null && callback.getTag() instanceof String && TextUtils.equals(request.getKey(), (String) callback.getTag())) {
                callback.onStart();
            }
        }
    }
}
