package com.brimetro.glide;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to the app's Glide API: hands out the {@link GlideRequests} that
 * GeneratedAppGlideModuleImpl makes Glide create.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // This cast holds only because GeneratedAppGlideModuleImpl's factory builds a
        // GlideRequests for every request manager.
        return (GlideRequests) Glide.with(context);
    }
}
