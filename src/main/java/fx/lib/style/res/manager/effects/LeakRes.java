package fx.lib.style.res.manager.effects;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * A light leak of the editor: its image is screened over the photo, at mix percent (0 none, 100
 * full) as the slider first stands.
 */
public class LeakRes extends WBImageRes {

    private int mix = 100;

    public int getMix() {
        return mix;
    }

    public void setMix(int mix) {
        this.mix = mix;
    }
}
