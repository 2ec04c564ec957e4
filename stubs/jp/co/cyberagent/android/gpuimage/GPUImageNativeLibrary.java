// Stand-in for GPUImage's GPUImageNativeLibrary, whose native library cannot load on the host:
// initialisation returns at once, and the program's filters run without it.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.Log;

public class GPUImageNativeLibrary {
    public static void initGpuNativeLibrary(Context context) {
        Log.i("GPUImageNativeLibrary", "no native library (stand-in)");
    }
}
