/*
 * Extends AppGlideModule without overrides, so every Glide option keeps its default.
 */
package com.melvadex.innisfreeapp.util;

import com.bumptech.glide.module.AppGlideModule;

public class GlideConfig extends AppGlideModule {}
