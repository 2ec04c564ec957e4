/*
 * Runs one remote AI image effect for a single material and reports the outcome to an
 * EnhanceProcessListener. startProcess checks the material and may downscale the bitmap, then
 * startEnhanceProcess picks a server URL at random and calls processImage. The code returned at
 * once is logged by pointInstantError, and the later result arrives through the inner listener,
 * which leads to flurryPointProcessError or aiSuccess. The flags isCancelProcess and
 * isProcessingImage, plus enhanceImageErrorCode, are shared between the start call and those
 * callbacks, so cancelEnhanceProcess must set the cancel flag before results come back.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import java.util.Random;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;

public class AIProcess {
    Context context;
    private EnhanceProcessListener mEnhanceProcessLitener;
    private boolean isCancelProcess = false;
    private boolean isProcessingImage = false;
    AIImageProcess.ImageProcessListener mAiProcessListener;
    AIImageProcess mAiEnhanceProcess;
    private long mProcessId;
    AIEffectBeanMaterial proceedMaterial;
    /**
     * One Toast is kept and reused, so repeated calls to showToast replace its text instead of
     * queuing more toasts.
     */
    Toast toast;
    /**
     * Holds either the code returned at once by processImage or, after a failure callback, that
     * failure's code, whichever was written last.
     */
    AIImageError.AIImageErrorCode enhanceImageErrorCode;

    private void showToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        }
        toast.setText(content);
        toast.show();
    }

    public AIProcess(Context context, EnhanceProcessListener enhanceProcessLitener, AIEffectBeanMaterial proceedMaterial) {
        this.context = context;
        this.mEnhanceProcessLitener = enhanceProcessLitener;
        this.proceedMaterial = proceedMaterial;
    }

    private void startEnhanceProcess(Bitmap bmpToProcess) {
        try {
            // Both flags are reset at the start of each run, so a cancel from an earlier run does
            // not suppress this run's callbacks.
            isCancelProcess = false;
            isProcessingImage = true;
            if (mEnhanceProcessLitener != null) {
                mAiProcessListener = new AIImageProcess.ImageProcessListener() {
                    @Override
                    public void onImageProcessFailed(final AIImageError aiError) {
                        isProcessingImage = false;
                        AIViewConfig.showStateToast(context, "处理失败");
                        flurryPointProcessError(aiError);
                        // The failure is still logged and the state toast still shown after a
                        // cancel, but the caller's listener is skipped.
                        if (isCancelProcess) return;
                        if (mEnhanceProcessLitener != null) {
                            mEnhanceProcessLitener.onImageProcessFailed(aiError, mProcessId, isCancelProcess);
                        }
                    }

                    @Override
                    public void onImageProcessed(final Bitmap enhancedImage) {
                        aiSuccess(enhancedImage, mProcessId, isCancelProcess);
                    }
                };
            }
            mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);
            // Any exception while choosing the URL is caught here, so processing still starts with
            // the base URL left unchanged. An empty array makes nextInt throw, and a null array
            // throws on uris.length.
            try {
                // pick one of the configured server urls at random
                String[] uris = proceedMaterial.getAi_url();
                int position = new Random().nextInt(uris.length);
                String uri = uris[position];
                // An empty entry is only reported as an event and the previous base URL is kept.
                // For example, with {"", "u2"} a pick of index 0 takes this branch.
                if (!TextUtils.isEmpty(uri)) {
                    mAiEnhanceProcess.updateBaseUrl(uri);
                } else {
                    FlurryEventUtils.sendFlurryEvent("Exception", "AIUriException", proceedMaterial.getName());
                }
            } catch (Exception e) {
            }
            enhanceImageErrorCode = mAiEnhanceProcess.processImage(bmpToProcess, proceedMaterial.getAi_type());
            // Must follow processImage, because it reads the code that call has just stored.
            pointInstantError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelEnhanceProcess() {
        // The flag is set before the process is cancelled, so callbacks arriving afterwards see it
        // and skip the caller's listener.
        isCancelProcess = true;
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.cancelProcess();
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    /**
     * Releases the process without setting the cancel flag, so a result that still arrives would
     * reach the listener.
     */
    public void cleanAndRelease() {
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    public void flurryPointProcessError(AIImageError aiError) {
        // A null error leaves enhanceImageErrorCode unchanged and sends no event.
        if (aiError == null) {
            return;
        }
        enhanceImageErrorCode = aiError.mCode;
        // Each event uses "ai_effect_response_" plus the group name as its name, the material
        // name, and a label. For example, group "Portrait", name "Cartoon" and a timeout give
        // ("ai_effect_response_Portrait", "Cartoon", "process_FAIL_TIMEOUT"). Codes not listed
        // here send nothing.
        switch (aiError.mCode) {
            case AIIMAGE_TIMEOUT:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_TIMEOUT");
                break;
            case AIIMAGE_BUSY:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_BUSY");
                break;
            case AIIMAGE_NETWORK_ERROR:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_NETWORK_ERROR");
                break;
            case AIIMAGE_UNSUPPORTED_TYPE:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_UNSUPPORTED_TYPE");
                break;
            case AIIMAGE_IMAGE_INVALID:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_IMAGE_INVALID");
                break;
            case AIIMAGE_IMAGE_THREAD_FAIL:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_IMAGE_THREAD_FAIL");
                break;
            case AIIMAGE_HTTP_ERROR:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_HTTP_ERROR");
                break;
            case AIIMAGE_SERVER_ERROR:
                // mRefCode is appended directly with no separator, e.g. a ref code 500 gives
                // "process_FAIL_SERVER_ERROR500", whereas the local-error label below adds an
                // underscore first.
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_SERVER_ERROR" + aiError.mRefCode + "");
                break;
            case AIIMAGE_LOCAL_ERROR:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_LOCAL_ERROR_" + aiError.mRefCode + "");
                break;
            case AIIMAGE_UNKNOWN_ERROR:
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_FAIL_UNKNOWN_ERROR");
                break;
        }
    }

    public AIImageError.AIImageErrorCode getEnhanceImageErrorCode() {
        return enhanceImageErrorCode;
    }

    public boolean isProcessingImage() {
        return isProcessingImage;
    }

    public void pointInstantError() {
        try {
            // A null code makes the switch throw NullPointerException, which the catch below
            // swallows, so no event is sent.
            switch (getEnhanceImageErrorCode()) {
                // Only busy, invalid-image and thread-fail clear isProcessingImage here. Any other
                // non-success code leaves it true until a callback arrives.
                case AIIMAGE_BUSY:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_FAIL_AIIMAGE_BUSY");
                    break;
                case AIIMAGE_IMAGE_INVALID:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_INVALID");
                    break;
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_THREAD_FAIL");
                    break;
                case AIIMAGE_SUCCESS:
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_SUCCESS");
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void startProcess(Bitmap modifyMask) {
        // Without a material or an AI type there is nothing to request, so the call returns
        // without starting anything.
        if (proceedMaterial == null || TextUtils.isEmpty(proceedMaterial.getAi_type())) {
            return;
        }
        try {
            long maxArea = proceedMaterial.getAi_request_area();
            // A non-positive configured area falls back to 1920 * 1080 = 2,073,600 pixels.
            if (maxArea <= 0) {
                maxArea = 1920 * 1080;
            }
            RequestToSeverTypeNormal requestToSeverTypeNormal = new RequestToSeverTypeNormal();
            float scale = requestToSeverTypeNormal.getScale(modifyMask, Long.valueOf(maxArea));
            // A scale of 1 or 0 sends the bitmap unchanged. Any other value sends the bitmap
            // returned by getScaledBmp.
            if (scale == 1 || scale == 0) {
                startEnhanceProcess(modifyMask);
            } else {
                startEnhanceProcess(requestToSeverTypeNormal.getScaledBmp(modifyMask));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks pass a session id and the cancel state. The failure callback is only reached
     * when not cancelled, so its isCancelled is false there.
     */
    public interface EnhanceProcessListener {
        void onImageProcessed(Bitmap processedImage, long aiSessionId, boolean isCancelled);

        void onImageProcessFailed(AIImageError aiError, long aiSessionId, boolean isCancelled);
    }

    private void aiSuccess(Bitmap enhancedImage, long aiSessionId, boolean isCancelled) {
        isProcessingImage = false;
        AIViewConfig.showStateToast(context, "处理成功");
        // isCancelled is the value of isCancelProcess when the callback ran. A cancelled run only
        // clears the processing flag and shows the toast.
        if (isCancelled) return;
        if (proceedMaterial == null) return;
        // The material's output scale is handed to BackFromSeverTypeNormal, and getResultBmp
        // applies it to the returned bitmap before the caller receives it.
        float scaleToRestore = proceedMaterial.getAi_output_scale();
        BackFromSever backFromSever = new BackFromSeverTypeNormal();
        backFromSever.setScaleToRestore(scaleToRestore);
        if (mEnhanceProcessLitener != null) {
            if (!isCancelProcess) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "process_SUCCESS");
                mEnhanceProcessLitener.onImageProcessed(backFromSever.getResultBmp(enhancedImage), aiSessionId, isCancelled);
            }
        }
    }

}
