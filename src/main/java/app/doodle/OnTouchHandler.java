/*
 * Declares a handler that receives a MotionEvent and returns a boolean.
 */
package app.doodle;

import android.view.MotionEvent;

public interface OnTouchHandler 
{
	public boolean onTouchEvent(MotionEvent event);
}
