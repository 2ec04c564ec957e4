package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * A glide module of the served glide (a LibraryGlideModule). The default registerComponents does
 * nothing; subclasses override it as needed.
 */
public abstract class GlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(
            @NonNull Context context,
            @NonNull Glide glide,
            @NonNull Registry registry) {

    }
}
