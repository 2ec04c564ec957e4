package org.cyvirix.aiimage;

import java.io.Serializable;
import java.util.Date;

/**
 * A request sent to the AI service, kept on disk so that the same image and type can resume it:
 * its id, type, the image file sent, and when it was made.
 */
public class RequestCache implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String reqId;
    private final String reqType;
    private String reqFile;
    private final Date reqDate = new Date();

    public RequestCache(String reqId, String reqType, String reqFile) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqFile = reqFile;
    }

    public String getReqId() {
        return reqId;
    }

    public String getReqType() {
        return reqType;
    }

    public String getReqFile() {
        return reqFile;
    }

    public void setReqFile(String reqFile) {
        this.reqFile = reqFile;
    }

    public Date getReqDate() {
        return reqDate;
    }
}
