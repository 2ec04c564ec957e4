package com.garnobex.ai.interfaces;

/** What the AI processing screen's pages report: the picture page, the stop dialog and the result page. */
public interface AIViewClickListener {
    void onAIPicShowBackClick();

    void onBtnVerifyClick();

    void onReselectPic();

    void onAIProcessStopConfirm();

    void onAIResultContactTouchDown();

    void onAIResultContactTouchUp();

    void onAIResultSaveClick();

    void onAIResultBackConfirm();
}
