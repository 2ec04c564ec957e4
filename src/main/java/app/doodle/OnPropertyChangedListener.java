/*
 * Declares a callback that receives an int code for a changed property.
 */
package app.doodle;

public interface OnPropertyChangedListener {

    void onPropertyChanged(int property);
}
