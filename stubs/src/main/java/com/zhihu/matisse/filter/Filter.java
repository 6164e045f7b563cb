package com.zhihu.matisse.filter;

/**
 * Stand-in for Matisse's picture filter (not served): decides whether a picked picture may be taken.
 */
public abstract class Filter {

    /** Returns why the picture at path is refused, or null when it passes. */
    public abstract String filter(String path);
}
