/*
 * Plain LinearLayout: the one-argument constructor delegates with null attributes, and the
 * native-load listener setter discards its argument, so no listener is ever called here.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MopubCustomView extends LinearLayout{

	public MopubCustomView(Context context) {
		this(context, null);
	}

	public MopubCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNatvieLoadedSuccessListener( NativeLoadedListener listener){
	}


	public interface NativeLoadedListener{
	}
}
