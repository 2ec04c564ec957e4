/*
 * Runs remote image jobs (mask-based inpainting and face-mesh analysis) through native calls, all
 * on one background HandlerThread. The public entry points check their input, reset the per-job
 * fields and post a first message. The handler hashes and uploads the image, or reuses an upload
 * id cached for that hash. It then submits the job, polls its status once a second until it is OK
 * or 35 s pass, fetches the result and reports through ProcessListener. The volatile mProcessing
 * flag and mProcessingUUID, shared with the caller's thread, stop the chain after a cancel and
 * drop replies for old jobs. releaseAndClean should be the last call.
 */
package org.cyvirix.aiimage;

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
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AIToolProcess
{
	/**
	 * Callbacks run on the "AITool" handler thread, not on the caller's thread. Each one is fired
	 * only while mProcessing is still true, so a job gets at most one of them, and none after
	 * cancelProcess.
	 */
	public interface ProcessListener
	{
		/**
		 * Receives an InpaintResult carrying the server job id and the decoded output bitmap for
		 * image jobs.
		 */
		void onImageProcessed(BaseResult result);
		/**
		 * Receives the "data" string from the server, or the text cached in processed/, for
		 * face-mesh jobs.
		 */
		void onImageResult(String result);
		void onImageProcessFailed(AIToolError error);
	}
	
	final private boolean DEBUG = false;
	final private String TAG = "AI-Library";
	
	/**
	 * Message codes for the handler switch: 0 to 3 are job steps, and 95 to 99 are polling, cancel
	 * and housekeeping.
	 */
	private final int INPAINTFIRST = 0;
	private final int INPAINT = 1;
	private final int FACEMESHFIRST = 2;
	private final int FACEMESH = 3;
	private final int CHECKSTATUS = 95;
	private final int FETCHRESULT = 96;
	private final int CANCELPROCESS = 97;
	private final int CLEARCACHE = 98;
	private final int CLEARPROCESSED = 99;
	
	private Context mContext;
	private String mCachePath;
	
	/**
	 * Hex MD5 of the JPEG temp file written by saveTmpFile. It is the prefix of cache names such
	 * as "<md5>_upload" and "<md5>_facemesh", and each entry point resets it to "".
	 */
	private String mProcessingMD5;
	
	/**
	 * Either "facemesh" or "inpaint"; it is the suffix of the result file name in processed/.
	 */
	private String mProcessingType;
	/**
	 * Server id of the job being polled, or "" before one is known. The handler compares every
	 * status and result reply with it, so replies for a cancelled or replaced job are discarded.
	 */
	private volatile String mProcessingUUID = "";
	
	/**
	 * Chooses the FETCHRESULT branch: binary image bytes when true, a JSON "data" string when
	 * false.
	 */
	private Boolean mIsImageResult = false;
	/**
	 * When true, a fetched result is written to processed/ under "<md5>_<type>".
	 */
	private Boolean mIsCacheResult = false;
	
	/**
	 * Set on the caller's thread and cleared by cancelProcess or by any notify method. Every
	 * scheduling helper checks it, so clearing it ends the chain at the next step.
	 */
	private volatile boolean mProcessing;
	/**
	 * One counter shared by status polling and result fetching across the whole job, so
	 * network-error retries in both phases add up to MAXRETRY.
	 */
	private int mRetry;
	final private int MAXRETRY = 3;
	final private long CHECKINTERVAL = 1000;
	/**
	 * Measured from mProcessTime; only checkStatus enforces it, so result-fetch retries are
	 * limited by MAXRETRY alone.
	 */
	final private long PROCESSTIMEOUT = 35000;
	/**
	 * One hour, in ms, for upload records in request/. It is checked against the stored request
	 * date when a record is read and against the file's modification time when the cache is
	 * cleared.
	 */
	final private long RESULTKEEPTIME = 3600000;
	/**
	 * Job start time in ms, or 0 when no job is running.
	 */
	private long mProcessTime;
	
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	
	private ProcessListener mToolProcessListener;
	
	/**
	 * Loads the native library when the class is initialised, before any native method below can
	 * be called.
	 */
	static 
	{
        System.loadLibrary("aiimage");
    }
	
	/**
	 * Keeps the application context rather than the given one. It creates the request/ and
	 * processed/ folders, ignoring whether mkdirs succeeds, and starts the worker thread.
	 */
	public AIToolProcess(final Context context, final ProcessListener listener)
	{
		mContext = context.getApplicationContext();
		mCachePath = getCachePath(context);
		File cacheDir = new File(mCachePath + "/request/");
		cacheDir.mkdirs();
		cacheDir = new File(mCachePath + "/processed/");
		cacheDir.mkdirs();
		
		mToolProcessListener = listener;
		
		mHandlerThread = new HandlerThread("AITool");
		mHandlerThread.start();
		// Every message runs on this single looper, so job steps and cleanup never overlap and run
		// in the order they were posted.
		mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				AIToolError processError;
				switch (message.what)
				{
					// Handles two routes. From inPaintFirst no uuid is present, so the image is
					// hashed and uploaded first. From inPaintNext the uuid is given, so upload is
					// skipped. The mask is then saved as a PNG temp file with the msk_ prefix that
					// clearCachedImages matches.
					case INPAINTFIRST:
						try {
							String uuid = message.getData().getString("uuid");
							// 没有UUID时先上传图片（可能命中上传缓存）
							if (uuid == null) {
								Bitmap bitmap = message.getData().getParcelable("bitmap");
								String savedImagePath = saveTmpFile(bitmap);
								uuid = requestUpload(savedImagePath);
								// requestUpload has already reported the failure and reset the
								// state.
								if (uuid == null) return;
							}
							// 如果有UUID，说明上传成功或有上传缓存，进行inpaint
							Bitmap maskBitmap = message.getData().getParcelable("mask");
							File maskFile = File.createTempFile("msk_", ".png");
							FileOutputStream maskOut = new FileOutputStream(maskFile);
							try {
								maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, maskOut);
							}
							finally {
								maskOut.close();
							}
							String savedMaskPath = maskFile.getAbsolutePath();
							requestInPaint(uuid, savedMaskPath);							
						}
						catch (Exception e) {
							e.printStackTrace();
							processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
							if (e instanceof FileNotFoundException)
							{
								processError.mRefCode = -101;
							}
							else if (e instanceof IOException)
							{
								processError.mRefCode = -103;
							}
							notifyFailedAndClear(processError);
						}
						return;
					// On result 0 the returned job id is stored in mProcessingUUID before polling
					// starts, so status replies match it. Result 1012 also deletes the cached
					// upload record, so the next attempt uploads again. Every non-zero result is
					// mapped by internalError2Public.
					case INPAINT:
						try {
							final String uuid = message.getData().getString("uuid");
							final String mskPath = message.getData().getString("mskPath");
							final String response = request_image_inpaint_jni(mContext, uuid, mskPath);
			                final JSONObject jsonObj = new JSONObject(response);
			                final int result = jsonObj.getInt("result");
			                if (result == 0)
			                {
			                	final String resultUUID = jsonObj.getString("id");
			                	mProcessingUUID = resultUUID;
			                	checkStatus(resultUUID);
			                	return;
			                }
			                else if (result == 1012)
			                {
			                	removeRequestCache(mProcessingMD5 + "_upload");
			                }
			                processError = internalError2Public(result);
							notifyFailedAndClear(processError);
			            }
						catch (JSONException e) {
							e.printStackTrace();
							processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
							processError.mRefCode = -102;
							notifyFailedAndClear(processError);
						}
						return;
					// Hashes the image first because the hash names both caches. A cached
					// face-mesh text is returned at once with no network call; otherwise the
					// cached or freshly uploaded id is submitted.
					case FACEMESHFIRST:
						try {
							Bitmap bitmap = (Bitmap)message.getData().getParcelable("bitmap");
							String savedImagePath = saveTmpFile(bitmap);
							// 检查缓存，如果已有结果直接返回，显示结果页
							String jsonResponse = checkCachedResult(mProcessingMD5 + "_facemesh");
							if (jsonResponse != null) {
								notifySuccessAndClear(jsonResponse);
								return;
							}
							// 如果缓存文件不存在，检查是否有上传缓存
							String uuid = requestUpload(savedImagePath);
							if (uuid == null) return;
							// 如果有UUID，说明上传成功或有上传缓存，进行facemesh
							requestFaceMesh(uuid);							
						}
						catch (Exception e) {
							e.printStackTrace();
							processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
							if (e instanceof FileNotFoundException)
							{
								processError.mRefCode = -101;
							}
							else if (e instanceof IOException)
							{
								processError.mRefCode = -103;
							}
							notifyFailedAndClear(processError);
						}
						return;
					case FACEMESH:
						try {
							final String uuid = message.getData().getString("uuid");
							final String response = request_image_facemesh_jni(mContext, uuid);
			                final JSONObject jsonObj = new JSONObject(response);
			                final int result = jsonObj.getInt("result");
			                if (result == 0)
			                {
			                	final String resultUUID = jsonObj.getString("id");
			                	mProcessingUUID = resultUUID;
			                	checkStatus(resultUUID);
			                	return;
			                }
			                else if (result == 1012)
			                {
			                	removeRequestCache(mProcessingMD5 + "_upload");
			                }
			                processError = internalError2Public(result);
							notifyFailedAndClear(processError);
			            }
						catch (JSONException e) {
							e.printStackTrace();
							processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
							processError.mRefCode = -102;
							notifyFailedAndClear(processError);
						}
						return;
					// The native call blocks this thread. Only after it returns is the id compared
					// with mProcessingUUID, so a cancel or a new job started meanwhile makes the
					// reply ignored. Status "OK" fetches at once; any other status polls again
					// after CHECKINTERVAL.
					case CHECKSTATUS:
						try {
							final String response = request_image_status_jni((String)message.obj);
							if (!message.obj.equals(mProcessingUUID)) return;
			                final JSONObject jsonObj = new JSONObject(response);
			                final int result = jsonObj.getInt("result");
			                if (result == 0)
			                {
								final String status = jsonObj.getString("status");
								if (status.equals("OK"))
								{
									fetchResult((String)message.obj, 0);
								}
								else 
								{
				                	checkStatus((String)message.obj);
								}
			                }
			                else
			                {
			                	processError = internalError2Public(result);
			                	// Network errors poll again while mRetry < 3. With mRetry at 0, 1
			                	// and 2, three errors are retried, and the fourth network error
			                	// fails the job.
			                	if (processError.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && 
			                		mRetry < MAXRETRY) {
									mRetry++;
									checkStatus((String)message.obj);
			                	}
			                	else {
			                		// Same rule as in the submit steps: a server error with ref
			                		// code 1012 deletes the cached upload record before failing.
			                		if (processError.mCode == AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR &&
			                			processError.mRefCode == 1012) {
				                		removeRequestCache(mProcessingMD5 + "_upload");
			                		}
					                notifyFailedAndClear(processError);
			                	}
			                }
			            }
						catch (JSONException e) {
							e.printStackTrace();
							processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
							processError.mRefCode = -102;
							notifyFailedAndClear(processError);
						}
						return;
					case FETCHRESULT:
						// The native call fills ir.error. On 0 the bytes are decoded into the
						// result bitmap and tagged with the job id. The entry points that set
						// mIsImageResult also clear mIsCacheResult, so image results from them are
						// not written to disk.
						if (mIsImageResult) {
							ImageResult ir = new ImageResult();
							byte[] bytes = request_image_processed_jni((String)message.obj, ir);
							if (!message.obj.equals(mProcessingUUID)) return;
							if (ir.error == 0) {
								if (mIsCacheResult) {
									cacheImageResult(bytes, mProcessingMD5 + "_" + mProcessingType);
								}
								InpaintResult inpaintResult = new InpaintResult();
								inpaintResult.uuid = (String)message.obj;
								inpaintResult.output = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								notifyImageSuccessAndClear(inpaintResult);
							}
							else {
				                processError = internalError2Public(ir.error);
			                	if (processError.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && 
			                		mRetry < MAXRETRY) {
									mRetry++;
									// The retry is delayed by CHECKINTERVAL and shares mRetry with
									// the status phase.
									fetchResult((String)message.obj, CHECKINTERVAL);
			                	}
			                	else {
				                	notifyFailedAndClear(internalError2Public(ir.error));
			                	}
							}
						}
						else {
							try {
								final String response = request_image_result_jni((String)message.obj);
								if (!message.obj.equals(mProcessingUUID)) return;
				                final JSONObject jsonObj = new JSONObject(response);
				                final int result = jsonObj.getInt("result");
				                if (result == 0)
				                {
				                	// The raw "data" string is both cached and delivered unchanged
				                	// to onImageResult.
				                	final String resultString = jsonObj.getString("data");
				                	if (mIsCacheResult) {
				                		cacheResult(resultString, mProcessingMD5 + "_" + mProcessingType);
				                	}
				                	notifySuccessAndClear(resultString);
				                }
				                else {
				                	processError = internalError2Public(result);
				                	if (processError.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && 
				                		mRetry < MAXRETRY) {
										mRetry++;
										fetchResult((String)message.obj, CHECKINTERVAL);
				                	}
				                	else {
					                	notifyFailedAndClear(processError);
				                	}
				                }
				            }
							catch (JSONException e) {
								e.printStackTrace();
								processError = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
								processError.mRefCode = -102;
								notifyFailedAndClear(processError);
							}
						}
						return;
					// mProcessing was already cleared by cancelProcess, so nothing reaches the
					// listener here. The server reply is parsed only for its "result" field, and a
					// parse error is dropped.
					case CANCELPROCESS:
						try {
							final String response = request_image_cancel_jni((String)message.obj);
			                final JSONObject jsonObj = new JSONObject(response);
			                jsonObj.getInt("result");
			            }
						catch (JSONException e) {
						}
						return;
					case CLEARCACHE:
						// Deletes img_/msk_ temp files, then request records at least an hour old.
						clearCachedImages();
						clearInvalidRequestCache();
						return;
					case CLEARPROCESSED:
						// listFiles returns null when the folder is missing or unreadable, so
						// nothing is done. Subfolders and files without a .jpg or .txt ending are
						// kept.
						final File processedDir = new File(mCachePath + "/processed/");
						final File[] files = processedDir.listFiles();
						if (files == null) return;
						for (File f : files) {
							if (f.isDirectory()) continue;
							if (f.getName().endsWith(".jpg") || f.getName().endsWith(".txt"))
							{
								f.delete();
							}
						}
						return;
				}
        	}
		};
	}
	
	/**
	 * Masks each byte to 0..255 and pads it to two lowercase hex digits, for example 0x0A gives
	 * "0a" and -1 gives "ff". A 16-byte MD5 becomes 32 characters, and null or empty input gives
	 * null.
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
	 * Overwrites processed/<filename>.jpg with the raw bytes. An empty name is skipped, and write
	 * errors are only logged.
	 */
	private void cacheImageResult(byte[] jpgBuffer, String filename) {
		if (filename.length() == 0) return;
		final File processedFile = new File(mCachePath + "/processed/", filename+".jpg");
		try {
			final FileOutputStream fout = new FileOutputStream(processedFile);
			fout.write(jpgBuffer);
			fout.flush();
			fout.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as cacheImageResult, but writes the string as UTF-8 to a .txt file.
	 */
	private void cacheResult(String jsonString, String filename) {
		if (filename.length() == 0) return;
		final File processedFile = new File(mCachePath + "/processed/", filename+".txt");
		try {
			final FileOutputStream fout = new FileOutputStream(processedFile);
			fout.write(jsonString.getBytes(StandardCharsets.UTF_8));
			fout.flush();
			fout.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the decoded processed/<filename>.jpg. It returns null for an empty name or a missing
	 * file, and decodeFile also gives null for bytes it cannot decode.
	 */
	private Bitmap checkCachedImageResult(String filename) {
		if (filename.length() == 0) return null;
		final File processedFile = new File(mCachePath+"/processed/", filename+".jpg");
		if (processedFile.exists()) {
			return BitmapFactory.decodeFile(processedFile.getAbsolutePath());
		}
		return null;
	}
	
	/**
	 * Sizes the buffer from available() and reads the file in one call. It returns null for an
	 * empty name, a missing file or any read error.
	 */
	private String checkCachedResult(String filename) {
		if (filename.length() == 0) return null;
		final File processedFile = new File(mCachePath + "/processed/", filename+".txt");
		if (processedFile.exists()) {
			try {
				final FileInputStream fin = new FileInputStream(processedFile);
				byte datas[] = new byte[fin.available()];
				fin.read(datas);
				fin.close();
				return new String(datas, StandardCharsets.UTF_8);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Does nothing once the job is cancelled or finished. Otherwise it fails with AITOOL_TIMEOUT
	 * after more than 35000 ms since the start, or schedules one poll CHECKINTERVAL later. Since
	 * each poll waits at least 1 s, a job gets at most about 35 polls.
	 */
	private void checkStatus(String resultUUID)
	{
		if (!mProcessing) return;
		final long interval = new Date().getTime() - mProcessTime;
		if (interval > PROCESSTIMEOUT)
		{
			AIToolError error = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_TIMEOUT);
			notifyFailedAndClear(error);
			return;
		}
		Message messageFetchResult = Message.obtain();
		messageFetchResult.what = CHECKSTATUS;
		messageFetchResult.obj = resultUUID;
		mHandler.sendMessageDelayed(messageFetchResult, CHECKINTERVAL);
	}
	
	/**
	 * Reads one serialized RequestCache from request/. resolveClass rejects any class outside
	 * isRequestCacheClass, so other object types in the file fail to load. A record stored at time
	 * T is treated as missing and deleted from T + RESULTKEEPTIME on. Any read failure also
	 * deletes the file and returns null.
	 */
	private RequestCache checkValidRequestCache(String filename) {
		RequestCache reqCache = null;
		final File cacheFile = new File(mCachePath + "/request/", filename+".txt");
		if (cacheFile.exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(cacheFile.getAbsolutePath());
				ObjectInputStream ois = new ObjectInputStream(fin) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isRequestCacheClass(desc.getName())) {
							throw new InvalidClassException(desc.getName());
						}
						return super.resolveClass(desc);
					}
				};
				reqCache = (RequestCache)ois.readObject();
				if (reqCache != null && reqCache.getReqDate().getTime()+RESULTKEEPTIME <= new Date().getTime()) {
					cacheFile.delete();
					return null;
				}
			} 
			catch (Exception e) {
				cacheFile.delete();
				reqCache = null;
				e.printStackTrace();
			}
			finally {
				if (fin != null) {
					try {
						fin.close();
					}
					catch (IOException e) {
					}
				}
			}
		}
		return reqCache;
	}
	
	/**
	 * Accepts java.util.Date and RequestCache together with every superclass up to and including
	 * Object, the classes a RequestCache stream is checked against.
	 */
	private static boolean isRequestCacheClass(String name) {
		if (Date.class.getName().equals(name)) return true;
		for (Class<?> c = RequestCache.class; c != null; c = c.getSuperclass()) {
			if (c.getName().equals(name)) return true;
		}
		return false;
	}
	
	/**
	 * Queued rather than run directly, so it runs after the messages already waiting on the worker
	 * thread.
	 */
	private void clearCache() {
		Message messageClearCache = Message.obtain();
		messageClearCache.what = CLEARCACHE;
		mHandler.sendMessage(messageClearCache);
	}
	
	/**
	 * Scans the app's internal cache folder from getCacheDir, not mCachePath, for img_*.jpg and
	 * msk_*.png temp files.
	 */
	private void clearCachedImages() {
		File[] files = mContext.getCacheDir().listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) continue;
			if ((f.getName().startsWith("img_") && f.getName().endsWith(".jpg")) ||
					(f.getName().startsWith("msk_") && f.getName().endsWith(".png"))) {
				f.delete();
			}
		}
	}
	
	/**
	 * Uses each file's modification time, not the date stored inside it. A file exactly one hour
	 * old is already deleted.
	 */
	private void clearInvalidRequestCache() {
		File[] files = new File(mCachePath+"/request/").listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) continue;
			if (!f.getName().endsWith(".txt")) continue;
			Date fileDate = new Date(f.lastModified());
			if (new Date().getTime()-fileDate.getTime() >= RESULTKEEPTIME)
			{
				f.delete();
			}
		}
	}
	
	/**
	 * Stops when the job is no longer active. A delay of 0 or less queues the fetch at once;
	 * retries pass CHECKINTERVAL.
	 */
	private void fetchResult(String resultUUID, long delay)
	{
		if (!mProcessing) return;
		Message messageFetchResult = Message.obtain();
	   	messageFetchResult.what = FETCHRESULT;
	   	messageFetchResult.obj = resultUUID;
		if (delay <= 0) mHandler.sendMessage(messageFetchResult);
	   	else mHandler.sendMessageDelayed(messageFetchResult, delay);
	}
	
	/**
	 * Uses the external cache directory when external storage is mounted or not removable and
	 * that directory is available, otherwise the internal cache directory.
	 */
	private String getCachePath(Context context) {
		final File externalCacheDir = context.getExternalCacheDir();
		final String cachePath =
			    (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
			            !Environment.isExternalStorageRemovable()) && externalCacheDir != null ?
			            externalCacheDir.getAbsolutePath() :
			            context.getCacheDir().getAbsolutePath();
		return cachePath;
	}
	
	/**
	 * Streams the file through MD5 in 1 KB chunks. It returns null when the path is not a regular
	 * file or reading fails.
	 */
	private static String getFileMD5(File file)
	{
		if (!file.isFile()) return null;
		MessageDigest digest;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try
		{
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bytesToHexString(digest.digest());
	}

	// 发生错误时清理状态
	private void notifyFailedAndClear(AIToolError error)
	{
		// The listener is skipped when the job was already cancelled or reported. The fields are
		// reset either way, so the object accepts a new job.
		if (mProcessing && mToolProcessListener != null)
		{
			mToolProcessListener.onImageProcessFailed(error);
		}
		mProcessing = false;
		mProcessTime = 0;
		mRetry = 0;
	}
	
	// 图片结果成功后清理状态
	private void notifyImageSuccessAndClear(BaseResult result)
	{
		// Delivers image results; the reset that follows lets the next entry point pass its busy
		// check.
		if (mProcessing && mToolProcessListener != null)
		{
			mToolProcessListener.onImageProcessed(result);
		}
		mProcessing = false;
		mProcessTime = 0;
		mRetry = 0;
	}
	
	// 人脸检测成功后清理状态
	private void notifySuccessAndClear(String result)
	{
		// Also used for a face-mesh result read from processed/ before any network call.
		if (mProcessing && mToolProcessListener != null)
		{
			mToolProcessListener.onImageResult(result);
		}
		mProcessing = false;
		mProcessTime = 0;
		mRetry = 0;
	}
	
	/**
	 * Deletes request/<filename>.txt if present, so the next requestUpload for that hash uploads
	 * again.
	 */
	private void removeRequestCache(String filename) {	
		final File cacheFile = new File(mCachePath + "/request/", filename + ".txt");
		if (cacheFile.exists()) {
			try {
				cacheFile.delete();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns without posting when the job was cancelled after the upload step. Otherwise it posts
	 * FACEMESH so submission runs as a separate message.
	 */
	private void requestFaceMesh(String uuid)
	{
		if (!mProcessing) return;
		Message messageFacemesh = Message.obtain();
	   	messageFacemesh.what = FACEMESH;
	   	Bundle bundle = new Bundle();
		bundle.putString("uuid", uuid);
		messageFacemesh.setData(bundle);
    	mHandler.sendMessage(messageFacemesh);
	}
	
	/**
	 * Same as requestFaceMesh, but also carries the mask file path for INPAINT.
	 */
	private void requestInPaint(String uuid, String savedMaskPath)
	{
		if (!mProcessing) return;
		Message messageInpaint = Message.obtain();
	   	messageInpaint.what = INPAINT;
	   	Bundle bundle = new Bundle();
		bundle.putString("uuid", uuid);
		bundle.putString("mskPath", savedMaskPath);
		messageInpaint.setData(bundle);
    	mHandler.sendMessage(messageInpaint);
	}
	
	/**
	 * A valid upload record for the current hash returns its id without network use. Otherwise it
	 * uploads and records the id for an hour. A non-zero result reports the failure and returns
	 * null. A JSONException propagates to the caller's catch and becomes AITOOL_LOCAL_ERROR.
	 */
	private String requestUpload(String savedMaskPath) throws Exception
	{
		String uuid;
		String jsonResponse;
		RequestCache reqCache = checkValidRequestCache(mProcessingMD5 + "_upload");
		if (reqCache != null) {
			uuid = reqCache.getReqId();
		}
		else {
			jsonResponse = request_image_upload_jni(mContext, savedMaskPath);
			final JSONObject jsonObj = new JSONObject(jsonResponse);
			final int result = jsonObj.getInt("result");
			if (result == 0)
			{
				uuid = jsonObj.getString("uuid");
				saveRequestCache(uuid, "upload", savedMaskPath, mProcessingMD5 + "_upload");
			}
			else {
				final AIToolError processError = internalError2Public(result);
				notifyFailedAndClear(processError);
				return null;
			}
		}
		return uuid;
	}
	
	/**
	 * These calls block until they return. The string results are JSON with an integer "result"
	 * field, as parsed above, and the processed call returns bytes and writes its status into
	 * ImageResult.error.
	 */
	private native String request_image_cancel_jni(String uuid);
	private native String request_image_facemesh_jni(Context ctx, String uuid);
	private native String request_image_inpaint_jni(Context ctx, String uuid, String mskPath);
	private native byte[] request_image_processed_jni(String uuid, ImageResult result);
	private native String request_image_result_jni(String uuid);
    private native String request_image_status_jni(String uuid);
    private native String request_image_upload_jni(Context ctx, String imgPath);
	
	/**
	 * Writes the record with Java serialization so checkValidRequestCache can read it back. Write
	 * failures are only logged, leaving the upload uncached.
	 */
	private void saveRequestCache(String uuid, String type, String path, String filename) {	
		final File cacheFile = new File(mCachePath + "/request/", filename + ".txt");
		RequestCache reqCache = new RequestCache(uuid, type, path);
		try {
			FileOutputStream fos = new FileOutputStream(cacheFile.getAbsolutePath());
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(reqCache);
			oos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 75 into an img_ temp file and hashes the encoded file.
	 * A failed hash throws IOException, which the callers report with ref code -103.
	 */
	private String saveTmpFile(Bitmap bitmap) throws Exception 
	{
		String uuid = null;
		File imgFile = File.createTempFile("img_", ".jpg");
		FileOutputStream imgOut = new FileOutputStream(imgFile);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, imgOut);
		}
		finally {
			imgOut.close();
		}
		uuid = getFileMD5(imgFile);
		if (uuid == null) throw new IOException();
		mProcessingMD5 = uuid;
		return imgFile.getAbsolutePath();		
	}
	
	/**
	 * Passes the new base URL to the native layer.
	 */
	private native void update_base_url_jni(String baseUrl);
	
	// 上层接口
	
	public void cancelProcess()
	{
		// Clears mProcessing synchronously, so pending polls and fetches stop at their next check
		// and no callback fires. The server is asked to cancel only once a job id has been
		// received.
		if (mProcessing)
		{
			mProcessing = false;
			if (mProcessingUUID.length() > 0)
			{
				Message messageCancelProcess = Message.obtain();
				messageCancelProcess.what = CANCELPROCESS;
				messageCancelProcess.obj = mProcessingUUID;
				mHandler.sendMessage(messageCancelProcess);
			}
		}
	}
	
	/**
	 * Queued on the worker thread, so it runs after the messages already waiting there.
	 */
	public void clearProcessedImages()
	{
		Message messageClearProcessed = Message.obtain();
		messageClearProcessed.what = CLEARPROCESSED;
		mHandler.sendMessage(messageClearProcessed);
	}
	
	/**
	 * Runs on the caller's thread, unlike the job steps.
	 */
	public void updateBaseUrl(String baseurl)
	{
		update_base_url_jni(baseurl);
	}
	
	/**
	 * Returns at once with the enqueue status, and the result arrives through the listener. A
	 * running job gives AITOOL_BUSY, and a null or recycled image gives AITOOL_IMAGE_INVALID.
	 * Face-mesh results are JSON text and are cached in processed/.
	 */
	public AIToolError.AIToolErrorCode faceMesh(Bitmap image)
	{
		if (mProcessing) return AIToolError.AIToolErrorCode.AITOOL_BUSY;
		if (image == null || image.isRecycled()) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
		mProcessingUUID = "";
		mProcessing = true;
		mProcessTime = new Date().getTime();
		mRetry = 0;
		mProcessingMD5 = "";
		mProcessingType = "facemesh";
		mIsImageResult = false;
		mIsCacheResult = true;
		Message messageFacemesh = Message.obtain();
		messageFacemesh.what = FACEMESHFIRST;
	   	Bundle bundle = new Bundle();
		bundle.putParcelable("bitmap", image);
		messageFacemesh.setData(bundle);
        boolean result = mHandler.sendMessage(messageFacemesh);
        if (!result) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
		return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
	}
	
	/**
	 * Starts a new inpaint job that uploads the image first. Both bitmaps must be non-null and not
	 * recycled, and the result is an image that is not cached.
	 */
	public AIToolError.AIToolErrorCode inPaintFirst(Bitmap image, Bitmap mask)
	{
		if (mProcessing) return AIToolError.AIToolErrorCode.AITOOL_BUSY;
		if (image == null || image.isRecycled() || mask == null || mask.isRecycled()) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
		mProcessingUUID = "";
		mProcessing = true;
		mProcessTime = new Date().getTime();
		mRetry = 0;
		mProcessingMD5 = "";
		mProcessingType = "inpaint";
		mIsImageResult = true;
		mIsCacheResult = false;
		Message messageInPaint = Message.obtain();
		messageInPaint.what = INPAINTFIRST;
	   	Bundle bundle = new Bundle();
		bundle.putParcelable("bitmap", image);
		bundle.putParcelable("mask", mask);
		messageInPaint.setData(bundle);
    	boolean result = mHandler.sendMessage(messageInPaint);
        if (!result) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
		return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
	}
	
	/**
	 * Continues inpainting on an image the server already holds, identified by uuid, so no upload
	 * or hashing takes place. Only a new mask is sent.
	 */
	public AIToolError.AIToolErrorCode inPaintNext(String uuid, Bitmap mask)
	{
		if (mProcessing) return AIToolError.AIToolErrorCode.AITOOL_BUSY;
		if (uuid == null || uuid.length() == 0) return AIToolError.AIToolErrorCode.AITOOL_PARAM_INVALID;
		if (mask == null || mask.isRecycled()) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
		mProcessingUUID = "";
		mProcessing = true;
		mProcessTime = new Date().getTime();
		mRetry = 0;
		mProcessingMD5 = "";
		mProcessingType = "inpaint";
		mIsImageResult = true;
		mIsCacheResult = false;
		Message messageInPaint = Message.obtain();
		messageInPaint.what = INPAINTFIRST;
	   	Bundle bundle = new Bundle();
	   	bundle.putString("uuid", uuid);
		bundle.putParcelable("mask", mask);
		messageInPaint.setData(bundle);
    	boolean result = mHandler.sendMessage(messageInPaint);
        if (!result) return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
		return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
	}
	
	/**
	 * Maps native codes by range: 1000 and above is SERVER, 200 to 999 is HTTP, 0 to 199 is
	 * NETWORK, and negatives are LOCAL. The raw code is kept in mRefCode, so 404 gives
	 * AITOOL_HTTP_ERROR with mRefCode 404. Callers pass only non-zero codes.
	 */
	AIToolError internalError2Public(int internalError)
	{
		AIToolError.AIToolErrorCode code = AIToolError.AIToolErrorCode.AITOOL_UNKNOWN_ERROR;
		if (internalError >= 1000) code = AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR;
		else if (internalError >= 200) code = AIToolError.AIToolErrorCode.AITOOL_HTTP_ERROR;
		else if (internalError >= 0) code = AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR;
		else code = AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR; 
		AIToolError publicError = new AIToolError(code);
		publicError.mRefCode = internalError;
		return publicError;
	}

	/**
	 * Posts CLEARCACHE and then calls quitSafely. Messages already due, including that cleanup,
	 * still run, while delayed polls are dropped. After this the handler rejects new messages, so
	 * entry points return AITOOL_IMAGE_THREAD_FAIL.
	 */
	public void releaseAndClean()
    {
    	clearCache();
	    mProcessing = false;
	    if (mHandlerThread != null) {
	    	mHandlerThread.quitSafely();
	    }
    }
}
