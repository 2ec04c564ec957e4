/*
 * Abstract callback with start, progress, finish and failure hooks, plus a free tag object callers
 * can attach.
 */
package com.miribex.doodle.data.download.multi;

public abstract class DoodleTaskCallback {
    private Object tag;

    public abstract void start();

    public abstract void progress(int progress, int total);

    public abstract void down();

    public abstract void failed();

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
