package keyaction;

/**
 * A panel that takes the back key while it is open. The collage screen holds none at present: it
 * clears the one it keeps whenever its panels close.
 */
public interface ViewKeyDownAction {
}
