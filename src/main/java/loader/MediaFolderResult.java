package loader;

import org.obvivex.photoselector.service.ImageMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of the media store by folder. Folder 0 holds every image; the device's folders
 * follow in the order their newest image comes.
 */
public class MediaFolderResult {

    private final List<String> folderNames = new ArrayList<String>();
    private final List<List<ImageMediaItem>> folderList = new ArrayList<List<ImageMediaItem>>();

    void addFolder(String name, List<ImageMediaItem> items) {
        folderNames.add(name);
        folderList.add(items);
    }

    public List<List<ImageMediaItem>> getFolderList() {
        return folderList;
    }

    public String getFolderName(int index) {
        return folderNames.get(index);
    }
}
