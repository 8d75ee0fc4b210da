package com.brimetro.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * App-level Glide module. Uses the default Glide configuration.
 *
 * @see com.bumptech.glide.module.AppGlideModule
 */

@GlideModule
public class BrimeTroGlideModule extends AppGlideModule {
}
