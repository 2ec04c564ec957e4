// Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, which no registry serves): the
// seek bar that moved and its progress.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;

    SeekParams(IndicatorSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }
}
