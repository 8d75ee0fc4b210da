package com.brimetro.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} keeps.
 */
public final class GlideOptions extends RequestOptions {
}
