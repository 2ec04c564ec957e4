/*
 * Starts downloads or asset copies on a worker thread and tracks each one by a key made from the
 * MD5 hex digest of its URL. enqueue builds a request with a one-shot callback holder, records it
 * in the task map and hands a DownloadTask to the worker executor. The task then updates the
 * request's state, and the holder removes the request from the map on finish or failure.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import executor.AppExecutors;

public class DownloadManager {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private Map<String, DownloadRequest> tasks = new HashMap<>();

    public Map<String, DownloadRequest> getTasks() {
        return tasks;
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits: byte -1 gives "ff" and byte 5
     * gives "05", so a 16-byte MD5 digest becomes 32 characters.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    public static String md5(String url) {
        String code;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
            byte[] digest = md.digest();
            code = toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is the decimal String.hashCode, which has a different form from the
            // hex digest.
            code = String.valueOf(url.hashCode());
        }
        return code;
    }

    public boolean isDownloading(String url) {
        // True only while this URL's request is in state 19; a finished or failed request is in
        // state 18 or 17, or is already gone from the map.
        return url != null && tasks.get(md5(url)) != null && tasks.get(md5(url)).getState() == 19;
    }

    public void enqueue(
            boolean remote,
            Context context,
            String url,
            String tempPath,
            String targetPath,
            String checksum,
            DownloadCallback callback
    ) {
        // A null or empty URL returns silently, without calling the callback.
        if (TextUtils.isEmpty(url)) return;
        String key = md5(url);
        if (callback != null) callback.setTag(key);
        DownloadRequest request = new DownloadRequest(key);
        DownloadCallbackHolder holder = new DownloadCallbackHolder(callback);
        request.setListener(holder);
        request.setType(remote ? 20 : 21);
        // Enqueuing the same URL again replaces the earlier map entry, since the key is the same.
        tasks.put(key, request);
        DownloadTask task = new DownloadTask(
                context.getApplicationContext(),
                request,
                url,
                tempPath,
                targetPath,
                true,
                checksum
        );

        AppExecutors.worker().execute(task);
    }


    public static class DownloadRequest {
        private String key;
        private DownloadCallbackHolder listener;
        // 17: idle or failed, 18: finished, 19: running
        private int state = 17;
        // 20: download from a URL, 21: copy from assets
        private int type = 20;

        public DownloadRequest(String key) {
            this.key = key;
        }

        public DownloadCallbackHolder getListener() {
            return listener;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public void setListener(DownloadCallbackHolder listener) {
            this.listener = listener;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
