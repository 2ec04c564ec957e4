/*
 * Receives the events of one download; the tag carries the request key, which the holder must
 * match before it forwards any event.
 */
package download;

public abstract class DownloadCallback {
    private Object tag;

    public abstract void onFailure();

    public abstract void onStart();

    public abstract void onProgress(int progress, int max);

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void onFinish();
}
