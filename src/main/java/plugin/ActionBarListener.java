package plugin;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.sg.quatevel.view.SquareMainView;

/**
 * What the editor hands to the pages of a plugin action bar (the fit panel's canvas and
 * background tabs): the square view they work on, the screen width and container height the
 * view is laid out in, whether the picture is squared (and its live value), and the loading
 * spinner.
 */
public class ActionBarListener {
    private SquareMainView sizeView;
    private int screenWidth;
    private int containerHeight;
    private boolean squareState;
    private MutableLiveData<Boolean> squareStateLive;
    private View loadingView;

    public void setMainView(SquareMainView sizeView) {
        this.sizeView = sizeView;
    }

    public SquareMainView getSizeView() {
        return sizeView;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setSquareState(boolean squareState) {
        this.squareState = squareState;
    }

    public boolean isSquareState() {
        return squareState;
    }

    public void setSquareStateLive(MutableLiveData<Boolean> squareStateLive) {
        this.squareStateLive = squareStateLive;
    }

    public MutableLiveData<Boolean> getSquareStateLive() {
        return squareStateLive;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
