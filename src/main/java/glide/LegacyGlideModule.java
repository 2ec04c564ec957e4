/*
 * Deprecated contract for modules that configure Glide through its builder and register components
 * in its registry; it gives no defaults for either method.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {

    void registerLegacyComponents(
            @NonNull Context context, @NonNull GlideBuilder builder);

    void registerComponents(
            @NonNull Context context,
            @NonNull Glide glide,
            @NonNull Registry registry);
}
