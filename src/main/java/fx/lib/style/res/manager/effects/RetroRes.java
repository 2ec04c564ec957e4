package fx.lib.style.res.manager.effects;

import app.filter.FilterRes;

/**
 * A retro look of the editor: a film filter of the GPU library whose image is the picture that
 * its icon shows filtered, applied at mix percent (0 none, 100 full) as the slider first stands.
 */
public class RetroRes extends FilterRes {

    private int mix = 100;

    public int getMix() {
        return mix;
    }

    public void setMix(int mix) {
        this.mix = mix;
    }
}
