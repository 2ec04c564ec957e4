package org.obvivex.instafilter.filter;

/** Told when a view has finished applying its filters and shows the result. */
public interface OnFilterFinishedListener {

    void postFinished();
}
