package org.cyvirix.aiimage;

/**
 * Why an AIImageProcess job failed: a public category, and the library's own result code behind
 * it (negative: local, 0 to 199: network, 200 to 999: HTTP, 1000 and up: server).
 */
public class AIImageError {

    public enum AIImageErrorCode {
        AIIMAGE_SUCCESS,
        AIIMAGE_BUSY,
        AIIMAGE_IMAGE_INVALID,
        AIIMAGE_IMAGE_THREAD_FAIL,
        AIIMAGE_UNSUPPORTED_TYPE,
        AIIMAGE_TIMEOUT,
        AIIMAGE_LOCAL_ERROR,
        AIIMAGE_NETWORK_ERROR,
        AIIMAGE_HTTP_ERROR,
        AIIMAGE_SERVER_ERROR,
        AIIMAGE_UNKNOWN_ERROR
    }

    public AIImageErrorCode mCode;
    public int mRefCode;

    public AIImageError(AIImageErrorCode code) {
        mCode = code;
    }
}
