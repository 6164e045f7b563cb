package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for Matisse's Glide image engine (not served); Android's own picker draws its thumbnails.
 */
public class GlideEngine {
}
