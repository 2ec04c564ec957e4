package org.cyvirix.aiimage;

/**
 * Why an AIToolProcess job failed: a public category, and the library's own result code behind
 * it (negative: local, 0 to 199: network, 200 to 999: HTTP, 1000 and up: server).
 */
public class AIToolError {

    public enum AIToolErrorCode {
        AITOOL_SUCCESS,
        AITOOL_BUSY,
        AITOOL_IMAGE_INVALID,
        AITOOL_PARAM_INVALID,
        AITOOL_IMAGE_THREAD_FAIL,
        AITOOL_TIMEOUT,
        AITOOL_LOCAL_ERROR,
        AITOOL_NETWORK_ERROR,
        AITOOL_HTTP_ERROR,
        AITOOL_SERVER_ERROR,
        AITOOL_UNKNOWN_ERROR
    }

    public AIToolErrorCode mCode;
    public int mRefCode;

    public AIToolError(AIToolErrorCode code) {
        mCode = code;
    }
}
