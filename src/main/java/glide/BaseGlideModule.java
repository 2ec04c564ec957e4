/*
 * Adds two defaults to a Glide library module: a builder hook that does nothing and an enabled
 * flag that returns true.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseGlideModule extends GlideModule {
    public void registerLegacy(
            @NonNull Context context, @NonNull GlideBuilder builder) {}

    public boolean isEnabled() {
        return true;
    }
}
