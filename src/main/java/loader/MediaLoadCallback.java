package loader;

/** Receives a media scan's result on the main thread; null when the media store can't be read. */
public interface MediaLoadCallback {
    void onMediaLoaded(MediaFolderResult mediaResult);
}
