package resitem;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * A background picture: an asset, or a downloaded file. Its data path is the picture's file and
 * its location type is where that file lives, so both are the image's own file name and type.
 */
public class AssetItem extends WBImageRes {

    public void setDataPath(String dataPath) {
        setImageFileName(dataPath);
    }

    public void setLocationType(LocationType locationType) {
        setImageType(locationType);
    }
}
