/*
 * Runs one image-processing job at a time through native calls and cache files, all on a single
 * background handler thread. processImage queues a PREPROCESS message, and each step then posts
 * the next: the bitmap is written to a temp JPEG and hashed, and either a cached result or a saved
 * request is reused or a new request is made. The request's status is then polled and the result
 * fetched. Steps share mProcessing, mProcessingMD5, mProcessingUUID, mProcessTime and mRetry, and
 * each helper that posts a next step does nothing once mProcessing is false. Success and failure
 * reach the listener from the handler thread.
 */
package org.cyvirix.aiimage;

import static org.cyvirix.aiimage.AIImageError.AIImageErrorCode.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.Date;

import org.cyvirix.aiimage.AIImageError.AIImageErrorCode;
import org.json.JSONException;
import org.json.JSONObject;

public class AIImageProcess {
    static {
        // Loads the native library behind the *_jni methods, once, when the class is first
        // initialized.
        System.loadLibrary("aiimage");
    }

    private final boolean DEBUG = false;
    private final String TAG = "AI-Library";
    private Context mContext;
    private String mCachePath;
    /**
     * Cache key of the current job: the temp JPEG's MD5 hex, then "_", then the type. It names
     * processed/<key>.jpg and request/<key>.txt.
     */
    private String mProcessingMD5;
    /**
     * Remote request id, set when a request is made or resumed; cancelProcess sends a native
     * cancel only when it is non-empty.
     */
    private String mProcessingUUID = "";
    private ImageProcessListener mImageProcessListener;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * True from processImage until a notify method, cancelProcess or releaseAndClean runs; it is
     * written on the caller's thread and read on the handler thread.
     */
    private boolean mProcessing;
    /**
     * Start time of the job in milliseconds, which checkStatus compares against PROCESSTIMEOUT.
     */
    private long mProcessTime;
    /**
     * Counts network-error retries for the whole job, shared by polling, resuming and fetching.
     * Only processImage and the notify methods reset it, so three retries spent while polling
     * leave none for the fetch.
     */
    private int mRetry;

    private final int MAXRETRY = 3; //Maximum retry if update status failed

    private final long CHECKINTERVAL  = 3000L;
    /**
     * 3000 * 12 - 1000 = 35000 ms from processImage, which leaves room for about eleven polls at
     * CHECKINTERVAL.
     */
    private final long PROCESSTIMEOUT = CHECKINTERVAL * 12 - 1000L;

    private final long RESULTKEEPTIME = 3600000L;// 1 hour

    public interface ImageProcessListener {
        void onImageProcessed(Bitmap b);

        void onImageProcessFailed(AIImageError e);
    }

    /**
     * Message codes for the handler; each code is one step, posted by the helper methods below or
     * by the public methods.
     */
    private final int PREPROCESS = 0;
    private final int REQUESTPROCESS = 1;
    private final int CHECKSTATUS = 2;
    private final int FETCHRESULT = 3;
    private final int CANCELPROCESS = 4;
    private final int CHECKSTATUSORNEW = 5;
    private final int REMOVEREUQESTCACHE = 6;
    private final int CLEARCACHE = 7;
    private final int CLEARPROCESSED = 8;

    private native void update_base_url_jni(String base_url);

    /**
     * These calls block the handler thread; their returned text is parsed as JSON with an integer
     * "result" that is 0 on success, plus "id" or "status".
     */
    private native String request_image_process_jni(Context context, String type, String imgPath);

    private native String request_image_status_jni(String request_id);

    /**
     * Puts the result code into pErr.error and returns the image bytes, which are used only when
     * that code is 0.
     */
    private native byte[] request_image_processed_jni(String request_id, ImageResult pErr);

    private native String request_image_cancel_jni(String request_id);

    public AIImageProcess(Context context, ImageProcessListener listener) {
        // Keeps the application context rather than the caller's context, while mCachePath is
        // resolved from the context passed in.
        mContext = context.getApplicationContext();
        // Both subfolders are created up front, so the cache writes made later on the handler
        // thread find them.
        mCachePath = getCachePath(context);
        (new File(mCachePath + "/request/")).mkdirs();
        (new File(mCachePath +"/processed/")).mkdirs();

        mImageProcessListener = listener;

        mHandlerThread = new HandlerThread("AI");
        mHandlerThread.start();
        // The handler loops on the "AI" thread, so every case below runs there one at a time, and
        // no two steps of a job overlap.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AIImageError error;
                Bitmap result;
                RequestCache reqCache;
                switch (msg.what) {
                    case PREPROCESS:
                        String type=msg.getData().getString("type");
                        // A null or empty type fails the job before any file is written.
                        if ((type == null) || type.equals("")) {
                            notifyFailedAndClear(new AIImageError(AIIMAGE_UNSUPPORTED_TYPE));
                            return;
                        }

                        try {
                            // The img_ prefix and .jpg suffix are the pattern that
                            // clearCachedImages deletes.
                            File temp = File.createTempFile("img_", ".jpg");
                            result = msg.getData().getParcelable("bitmap");
                            FileOutputStream tempOut = new FileOutputStream(temp);
                            try {
                                result.compress(Bitmap.CompressFormat.JPEG, 75, tempOut);
                            } finally {
                                tempOut.close();
                            }
                            // The key hashes these JPEG bytes, so identical bytes with the same
                            // type map to the same processed and request cache files.
                            String filemd5 = getFileMD5(temp);
                            if (filemd5 == null) {
                                throw new IOException();
                            }
                            mProcessingMD5 = filemd5 + "_" + type;

                            //檢查快取的結構
                            result = checkCachedResult(mProcessingMD5);
                            // A stored result for this key finishes the job without any native
                            // call.
                            if (result != null) {
                                notifySuccessAndClear(result);
                            } else {
                                reqCache = checkValidRequestCache(mProcessingMD5);
                                if (reqCache != null) {
                                    // The saved request keeps its id and type but takes the new
                                    // temp file, so a fallback new request still has an image to
                                    // send.
                                    reqCache.setReqFile(temp.getAbsolutePath());
                                    checkStatusOrNew(reqCache, 0L);
                                } else {
                                    requestProcess(type, temp.getAbsolutePath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            error = new AIImageError(AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            // FileNotFoundException is tested first because it is a subclass of
                            // IOException; other exceptions leave mRefCode as the constructor set
                            // it.
                            if (e instanceof FileNotFoundException) {
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;
                    case REQUESTPROCESS:
                        try {
                            String type2 = msg.getData().getString("type");
                            String imgPath = msg.getData().getString("imgPath");
                            String requestProcessSuccess = request_image_process_jni(mContext, type2, imgPath);
                            JSONObject json = new JSONObject(requestProcessSuccess);
                            int errcode = json.getInt("result");
                            if (errcode == 0) {
                                String reqID = json.getString("id");
                                // The id is kept so that cancelProcess can send a cancel for it.
                                mProcessingUUID = reqID;
                                // The first poll is scheduled before the request file is saved
                                // under the current key; that file lets a later job with the same
                                // key resume this request.
                                checkStatus(reqID);
                                saveRequestCache(reqID, type2, imgPath, mProcessingMD5);
                            } else {
                                AIImageError err = internalError2Public(errcode);
                                notifyFailedAndClear(err);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            error = new AIImageError(AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case CHECKSTATUS:
                        try {
                            // msg.obj carries the request id from checkStatus.
                            String type3 = request_image_status_jni((String) msg.obj);
                            JSONObject json2 = new JSONObject(type3);
                            int errcode2 = json2.getInt("result");
                            AIImageError error1;
                            if (errcode2 == 0) {
                                String status = json2.getString("status");
                                // Only "OK" moves on to fetching; any other status with result 0
                                // polls again after CHECKINTERVAL until checkStatus reports the
                                // timeout.
                                if (status.equals("OK")) {
                                    fetchResult((String) msg.obj, 0);
                                    return;
                                }
                                checkStatus((String) msg.obj);
                                return;
                            }

                            error1 = internalError2Public(errcode2);
                            // Network-range codes retry the poll while mRetry is below MAXRETRY;
                            // any other code ends the job at once.
                            if (error1.mCode == AIIMAGE_NETWORK_ERROR) {
                                if (mRetry < MAXRETRY) {
                                    mRetry++;
                                    checkStatus((String) msg.obj);
                                } else {
                                    notifyFailedAndClear(error1);
                                }
                            } else {
                                notifyFailedAndClear(error1);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            error = new AIImageError(AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case CHECKSTATUSORNEW:
                        try {
                            // Resuming a saved request makes its id the current one, so a cancel
                            // can reach it.
                            reqCache = (RequestCache) msg.obj;
                            mProcessingUUID = reqCache.getReqId();
                            String statusRet = request_image_status_jni(reqCache.getReqId());
                            JSONObject json3 = new JSONObject(statusRet);
                            int errcode3 = json3.getInt("result");
                            if (errcode3 == 0) {
                                String status2 = json3.getString("status");
                                if (status2.equals("OK")) {
                                    fetchResult(reqCache.getReqId(), 0L);
                                } else if (status2.equals("STARTED") ||
                                        status2.equals("PENDING")) {
                                    checkStatus(reqCache.getReqId());
                                }
                                // any other status: request a new process
                                else {
                                    requestProcess(reqCache.getReqType(), reqCache.getReqFile());
                                }
                                return;
                            }

                            AIImageError statusError = internalError2Public(errcode3);
                            AIImageErrorCode eCode = statusError.mCode;
                            // HTTP and server-range codes fall back to a new request instead of
                            // failing; network codes retry this resume after 3000 ms, within
                            // MAXRETRY.
                            if (eCode == AIIMAGE_HTTP_ERROR || eCode == AIIMAGE_SERVER_ERROR) {
                                requestProcess(reqCache.getReqType(), reqCache.getReqFile());
                            } else if (statusError.mCode == AIIMAGE_NETWORK_ERROR) {
                                if (mRetry < MAXRETRY) {
                                    mRetry++;
                                    checkStatusOrNew(reqCache, 3000L);
                                } else {
                                    notifyFailedAndClear(statusError);
                                }
                            } else {
                                notifyFailedAndClear(statusError);
                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            error = new AIImageError(AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case FETCHRESULT:
                        ImageResult err = new ImageResult();
                        // Blocks until the bytes arrive; the result code comes back in err.error,
                        // not as JSON.
                        byte[] strRet = request_image_processed_jni((String) msg.obj, err);
                        int errcode4 = err.error;
                        if (errcode4 == 0) {
                            // The bytes are cached as processed/<key>.jpg before decoding, so the
                            // next job with this key is served from cache. decodeByteArray returns
                            // null for bytes it cannot decode, and that null is passed to the
                            // listener.
                            cacheResult(strRet, mProcessingMD5);
                            Bitmap b = BitmapFactory.decodeByteArray(strRet, 0, strRet.length);
                            notifySuccessAndClear(b);

                        } else {
                            AIImageError error2 = internalError2Public(errcode4);
                            if (error2.mCode == AIIMAGE_NETWORK_ERROR) {
                                if (mRetry < MAXRETRY) {
                                    mRetry++;
                                    // Network errors retry the fetch after 3000 ms, drawing on the
                                    // same retry count as polling.
                                    fetchResult((String) msg.obj, 3000L);
                                } else {
                                    notifyFailedAndClear(error2);
                                }
                            } else {
                                notifyFailedAndClear(internalError2Public(err.error));
                            }
                        }
                        break;
                    case CANCELPROCESS: {
                        try {
                            // Runs after cancelProcess has removed the pending steps, using the id
                            // captured at cancel time.
                            String cancelRet = request_image_cancel_jni((String) msg.obj);
                            JSONObject json4 = new JSONObject(cancelRet);
                            int errcode5 = json4.getInt("result");
                        } catch (JSONException e) {
                            // the cancel result is ignored
                        }
                    }
                    break;
                    case REMOVEREUQESTCACHE:
                        // msg.obj is the cache key from removeRequestCache, so this deletes
                        // request/<key>.txt, the file saveRequestCache wrote.
                        String reqid = (String) msg.obj;
                        File reqFile = new File(mCachePath + "/request/", reqid + ".txt");
                        if (reqFile.exists()) {
                            reqFile.delete();
                        }
                        break;
                    case CLEARCACHE:
                        // Removes temp JPEGs, then request files older than RESULTKEEPTIME;
                        // processed results stay.
                        clearCachedImages();
                        clearInvalidRequestCache();
                        break;
                    case CLEARPROCESSED:
                        File ps = new File(mCachePath +"/processed/");
                        File[] cacheFiles = ps.listFiles();
                        // listFiles gives null when the folder is missing or unreadable, and then
                        // nothing is deleted.
                        if (cacheFiles == null) {
                            return;
                        }
                        for (File f : cacheFiles) {
                            if (!f.isDirectory()) {
                                // Every processed result is deleted, whatever its age.
                                if (f.getName().endsWith(".jpg")) {
                                    f.delete();
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Ages request files by modification time: one written 61 minutes ago is 3660000 ms old, which
     * is at least RESULTKEEPTIME, so it is deleted.
     */
    private void clearInvalidRequestCache() {
        File requestDir = new File(mCachePath + "/request/");
        File[] cacheFiles = requestDir.listFiles();
        if (cacheFiles == null) {
            return;
        }
        for (File f : cacheFiles) {
            if (!f.isDirectory()) {
                if (f.getName().endsWith(".txt")) {
                    Date d = new Date(f.lastModified());
                    Date today = new Date();
                    //clear expired request cache
                    if ((today.getTime() - d.getTime()) >= RESULTKEEPTIME) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Writes the fetched bytes unchanged to processed/<key>.jpg, replacing any older file. With an
     * empty key or a failed write no cache is left, and the caller carries on either way.
     */
    private void cacheResult(byte[] result, String key) {
        if (key.length()==0) {
            return;
        }
        File resultFile = new File(mCachePath + "/processed/", key + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(resultFile);
            fileOutputStream.write(result);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the decoded cached result for the key, or null when the key is empty, the file is
     * absent or it does not decode.
     */
    private Bitmap checkCachedResult(String key) {
        if (key.length()==0) {
            return null;
        }
        File cachedR = new File(mCachePath + "/processed/", key + ".jpg");
        Bitmap r = null;
        if (cachedR.exists()) {
            r = BitmapFactory.decodeFile(cachedR.getAbsolutePath());
        }
        return r;
    }

    /**
     * Serializes a RequestCache holding the id, type and image path to request/<md5>.txt and
     * replaces any earlier entry for that key; failures are only printed.
     */
    private void saveRequestCache(String requestId, String reqType, String reqFile, String md5) {
        File tmpf = new File(mCachePath + "/request/", md5 + ".txt");
        RequestCache reqCache = new RequestCache(requestId, reqType, reqFile);
        try {
            FileOutputStream file = new FileOutputStream(tmpf.getAbsolutePath());
            ObjectOutputStream out = new ObjectOutputStream(file);
            out.writeObject(reqCache);
            out.close();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the RequestCache for the key. Gives null when no file exists, the object is null,
     * its stored date is RESULTKEEPTIME or more in the past, or reading fails. The last two cases
     * also delete the file.
     */
    private RequestCache checkValidRequestCache(String md5s) {
        File reqFile = new File(mCachePath + "/request/", md5s + ".txt");
        if (reqFile.exists()) {
            FileInputStream file = null;
            try {
                file = new FileInputStream(reqFile.getAbsolutePath());
                ObjectInputStream in = new ObjectInputStream(file) {
                    // Only RequestCache, Date and String are resolved; any other class in the
                    // stream throws InvalidClassException, which the catch below treats like a
                    // corrupt file.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals(RequestCache.class.getName())
                                && !name.equals(Date.class.getName())
                                && !name.equals(String.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in request cache");
                        }
                        return super.resolveClass(desc);
                    }
                };
                RequestCache rq = (RequestCache) in.readObject();
                if (rq == null) {
                    return null;
                }
                Date today = new Date();
                // Expiry uses the date stored in the object: an entry saved at time T is rejected
                // from T + 3600000 ms on.
                if (rq.getReqDate().getTime() + RESULTKEEPTIME <= today.getTime()) {
                    reqFile.delete();
                    return null;
                }
                return rq;
            } catch (Exception e) {
                //invalid file
                reqFile.delete();
                e.printStackTrace();
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes each byte as two lowercase hex digits, padding with a leading 0: bytes 0x0A and 0xFF
     * give "0aff". Null or empty input gives null.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Streams the file through MD5 in 1024-byte reads and returns 32 hex characters, or null when
     * the path is not a regular file or reading fails.
     */
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    private String getCachePath(Context context) {
        String cacheDir;
        // Uses external cache when it is mounted or not removable and the directory is available.
        // Otherwise it uses internal cache.
        File externalCacheDir = context.getExternalCacheDir();
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) && externalCacheDir != null) {
            cacheDir = externalCacheDir.getAbsolutePath();
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * Schedules the next poll CHECKINTERVAL from now while the job is active. Once more than
     * PROCESSTIMEOUT has passed since processImage, it ends the job with a timeout instead. No
     * other helper checks the timeout.
     */
    private void checkStatus(String reqID) {
        if (!mProcessing) {
            return;
        }
        long now = new Date().getTime();
        if(now - mProcessTime > PROCESSTIMEOUT)
        {
            notifyFailedAndClear(new AIImageError(AIImageErrorCode.AIIMAGE_TIMEOUT));
            return;
        }
        Message msg = Message.obtain();
        msg.what = CHECKSTATUS;
        msg.obj = reqID;
        mHandler.sendMessageDelayed(msg, CHECKINTERVAL);
    }

    /**
     * A delay of 0 or less posts the resume at once; otherwise it runs after that many
     * milliseconds.
     */
    private void checkStatusOrNew(RequestCache reqCache, long delay) {
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = CHECKSTATUSORNEW;
        msg.obj = reqCache;
        if (delay <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Same delay rule as checkStatusOrNew; a delay of 0 fetches right after the current step.
     */
    private void fetchResult(String reqID, long delay) {
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        msg.obj = reqID;
        if (delay <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Posts the deletion, so it runs on the handler thread after the current step; an empty key is
     * ignored.
     */
    private void removeRequestCache(String md5s) {
        if (md5s.length()==0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = REMOVEREUQESTCACHE;
        msg.obj = md5s;
        mHandler.sendMessage(msg);
    }

    private void clearCache() {
        Message msg = Message.obtain();
        msg.what = CLEARCACHE;
        mHandler.sendMessage(msg);
    }

    /**
     * Scans the app's internal cache directory, not mCachePath, for files named img_*.jpg.
     */
    private void clearCachedImages() {
        File ps = mContext.getCacheDir();
        File[] cacheFiles = ps.listFiles();
        if (cacheFiles == null) {
            return;
        }
        for (File f : cacheFiles) {
            if (!f.isDirectory()) {
                if (f.getName().startsWith("img_") && f.getName().endsWith(".jpg")) {
                    f.delete();
                }
            }
        }
    }

    /**
     * The listener is called only while the job is active, so a second notify after the reset is
     * silent. The job state is then reset and removal of the key's request file is queued.
     */
    private void notifyFailedAndClear(AIImageError e) {
        if (mProcessing) {
            if (mImageProcessListener != null) {
                mImageProcessListener.onImageProcessFailed(e);
            }
        }
        mProcessing = false;
        mProcessTime = 0;
        mRetry = 0;
        // The key is still empty when a failure comes before hashing, and then no file is removed.
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5);
        }
    }

    private void notifySuccessAndClear(Bitmap result) {
        if (mProcessing) {
            if (mImageProcessListener != null) {
                mImageProcessListener.onImageProcessed(result);
            }
        }
        mProcessing = false;
        mProcessTime = 0;
        mRetry = 0;
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5);
        }
    }

    private void requestProcess(String type, String imgPath) {
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = REQUESTPROCESS;
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("imgPath", imgPath);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    // Maps a native result code to a public error category by its range
    AIImageError internalError2Public(int internalError) {
        AIImageErrorCode errType = AIIMAGE_UNKNOWN_ERROR;
        // Ranges are checked from the top: 1005 counts as server, 404 as HTTP, -3 as local, and 0
        // to 199 as network.
        if (internalError >= 1000) {
            errType = AIIMAGE_SERVER_ERROR;
        } else if (internalError >= 200) {
            errType = AIIMAGE_HTTP_ERROR;
        } else if (internalError < 0) {
            errType = AIIMAGE_LOCAL_ERROR;
        } else {
            errType = AIIMAGE_NETWORK_ERROR;
        }

        AIImageError outErr = new AIImageError(errType);
        outErr.mRefCode = internalError;
        return outErr;
    }

    /**
     * Posts CLEARCACHE, then calls quitSafely. The clear is already due, so it still runs, while
     * delayed polls are dropped and later posts fail.
     */
    public void releaseAndClean() {
        clearCache();
        mProcessing = false;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    public void updateBaseUrl(String baseUrl) {
        // The URL goes straight to native code, with no check here.
        update_base_url_jni(baseUrl);
    }

    /**
     * mProcessing is cleared first so the helpers stop scheduling; queued steps are then dropped,
     * and a native cancel is sent only if an id is known. No listener callback fires and the
     * request file stays on disk, so a later job with the same key may resume that request.
     */
    public void cancelProcess() {
        if (mProcessing) {
            mProcessing = false;
            mHandler.removeMessages(PREPROCESS);
            mHandler.removeMessages(REQUESTPROCESS);
            mHandler.removeMessages(CHECKSTATUS);
            mHandler.removeMessages(CHECKSTATUSORNEW);
            mHandler.removeMessages(FETCHRESULT);
            if (mProcessingUUID.length() > 0) {
                Message msg = Message.obtain();
                msg.what = CANCELPROCESS;
                msg.obj = mProcessingUUID;
                mHandler.sendMessage(msg);
            }

        }
    }

    public void clearProcessedImages() {
        Message msg = Message.obtain();
        msg.what = CLEARPROCESSED;
        mHandler.sendMessage(msg);
    }

    /**
     * Returns at once: AIIMAGE_SUCCESS only means the job was queued, and the outcome comes
     * through the listener.
     */
    public AIImageErrorCode processImage(Bitmap source, String type) {
        if (mProcessing) {
            return AIImageErrorCode.AIIMAGE_BUSY;
        }
        if ((source == null) || (source.isRecycled())) {
            return AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        }
        mProcessing = true;
        mProcessTime = new Date().getTime();
        mRetry = 0;
        // An empty key and id mean nothing is hashed or requested yet, so an early failure removes
        // no file and a cancel sends no native call.
        mProcessingMD5 = "";
        mProcessingUUID = "";
        Message msg = Message.obtain();
        msg.what = PREPROCESS;
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putParcelable("bitmap", source);
        msg.setData(data);
        // sendMessage returns false once the looper has quit, as after releaseAndClean.
        if(mHandler.sendMessage(msg))
        {
            return AIImageErrorCode.AIIMAGE_SUCCESS;
        }
        else
        {
            return AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
        }
    }
}
