package online;

import java.util.Observable;

/**
 * A source of material groups: the bundled ones in an asset folder and the material server's
 * list, asked for at url with the server's RSA public key (FrameResManager.requestList).
 * Observers hear when the groups change.
 */
public class MaterialListSource extends Observable {
    protected String url;
    protected String publicKey;
    protected String assetDir;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setAssetDir(String assetDir) {
        this.assetDir = assetDir;
    }

    public String getAssetDir() {
        return assetDir;
    }
}
