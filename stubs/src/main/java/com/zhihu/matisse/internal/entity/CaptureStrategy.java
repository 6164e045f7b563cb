package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's camera-capture settings (not served); Android's own picker takes no capture
 * settings.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
