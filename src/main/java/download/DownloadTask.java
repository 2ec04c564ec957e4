/*
 * Carries out one download or asset copy on a worker thread and reports the outcome through the
 * request's callback holder, posting each notification to the main thread. run checks the paths,
 * marks the request as running, announces the start and chooses the source by request type,
 * writing the data to the temporary path. On completion the listener moves the file to the target
 * path, unzips it when a checksum is given, and reports success or failure while setting the
 * request's final state.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import executor.AppExecutors;
import util.ZipUtils;

public class DownloadTask implements Runnable {
    private Context context;
    /**
     * DownloadManager.enqueue always passes true, but the unzip still runs only when a checksum is
     * present.
     */
    private boolean unzipAfter = false;

    private String targetPath;
    private String checksum;
    private DownloadManager.DownloadRequest request;
    private String tempPath;

    private String url;

    /**
     * Never changed, so every notification goes through the main-thread executor; the else
     * branches would call the holder directly on the current thread.
     */
    private boolean runOnMain = true;

    public DownloadTask(
            Context context,
            DownloadManager.DownloadRequest request,
            String url,
            String tempPath,
            String targetPath,
            boolean unzipAfter,
            String checksum
    ) {
        this.request = request;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.url = url;
        this.context = context;
        this.unzipAfter = unzipAfter;
        this.checksum = checksum;
    }

    /**
     * onProgress runs on the worker thread for downloadFile but on the main thread for
     * copyFromAssets, and in both cases it posts again to the main thread. onComplete runs on the
     * worker thread in both paths.
     */
    private FileDownloader.ProgressListener progressListener = new FileDownloader.ProgressListener() {
        @Override
        public void onProgress(final int progress, final int max) {
            super.onProgress(progress, max);
            if(runOnMain) {
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getListener() != null)
                            request.getListener().notifyProgress(request, progress, max);

                    }
                });
            }else {
                if (request.getListener() != null)
                    request.getListener().notifyProgress(request, progress, max);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            boolean completed;
            try {
                // renameTo signals failure by returning false, so that case is turned into an
                // exception to reach the failure path; an exception from the unzip takes the same
                // catch.
                if (!new File(tempPath).renameTo(new File(targetPath))) {
                    throw new java.io.IOException("Could not move file to " + targetPath);
                }
                if (unzipAfter && !TextUtils.isEmpty(checksum)) {
                    ZipUtils.unzip(targetPath, checksum);
                }
                completed = true;
            } catch (Exception e) {
                e.printStackTrace();
                completed = false;
            }

            // Copied into a final local so that the posted runnable can read it.
            final boolean succeeded = completed;
            if(runOnMain) {
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            notifyResult();
                        } else {
                            notifyFailed();
                        }
                    }
                });
            }else {
                if (succeeded) {
                    notifyResult();
                } else {
                    notifyFailed();
                }
            }
        }
    };

    /**
     * Sets the state back to 17 so that isDownloading reports false. If the callback matched, the
     * holder has already removed the request from the map.
     */
    private void notifyFailed() {
        if (request.getListener() != null) {
            request.getListener().notifyFailure(request);
        }
        request.setState(17);
    }

    /**
     * If the success callback throws, the same request is reported as failed and its state is set
     * to 17 instead of 18.
     */
    private void notifyResult(){
        try {
            if (request.getListener() != null) {
                request.getListener().notifySuccess(request);
            }
            request.setState(18);
        }catch (Exception e1) {
            if (request.getListener() != null) {
                request.getListener().notifyFailure(request);
            }
            request.setState(17);
        }
    }

    @Override
    public void run() {
        // A missing path or URL fails at once without touching the state, which stays at its
        // initial 17.
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(url) || TextUtils.isEmpty(tempPath)){
            if (request != null && request.getListener() != null) {
                if(runOnMain) {
                    AppExecutors.MainThread.executor().execute(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().notifyFailure(request);
                        }
                    });
                }else{
                    request.getListener().notifyFailure(request);
                }
            }
            return;
        }

        try {
            // Set before the start notification is posted, so isDownloading already reports true
            // when onStart runs.
            request.setState(19);

            if(runOnMain) {
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getListener() != null)
                            request.getListener().notifyStart(request);
                    }
                });
            }else {
                if (request.getListener() != null)
                    request.getListener().notifyStart(request);
            }


            FileDownloader downloadHelper = new FileDownloader();
            // Type 20 downloads over HTTP and type 21 copies from assets; both write to tempPath
            // and call back into progressListener.
            if (request.getType() == 20) {
                downloadHelper.downloadFile(url, tempPath, progressListener);
            } else if (request.getType() == 21) {
                downloadHelper.copyFromAssets(context, url, tempPath, progressListener);
            } else {
                if(runOnMain) {
                    AppExecutors.MainThread.executor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (request.getListener() != null)
                                request.getListener().notifyFailure(request);
                        }
                    });
                }else {
                    if (request.getListener() != null)
                        request.getListener().notifyFailure(request);
                }
            }

        } catch (Exception e) {
            // Any exception from the downloader, including a non-200 response, is reported as a
            // failure and sets the state to 17.
            e.printStackTrace();


            if(runOnMain) {
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getListener() != null)
                            request.getListener().notifyFailure(request);
                    }
                });
            }else {
                if (request.getListener() != null)
                    request.getListener().notifyFailure(request);
            }


            request.setState(17);
        }
    }
}
