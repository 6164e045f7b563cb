package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Replacement for the Matisse picker library (not served): the builder calls the app makes, carried out
 * with Android's own picker (ACTION_GET_CONTENT, image/*, several allowed). obtainPathResult turns the
 * picked URIs into file paths, keeps at most maxSelectable, and drops a picture that an added filter
 * refuses, showing why. Capture, counting, orientation, thumbnails, engine and theme are the library
 * picker's own looks and are not used by Android's picker.
 */
public final class Matisse {
    private static Matisse current;

    private final Activity activity;
    private final List<Filter> filters = new ArrayList<>();
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // Extra picks are dropped silently; Matisse stops the selection at the limit instead.
            if (paths.size() >= current.maxSelectable) break;
            String refused = null;
            String path;
            try {
                path = current.toPath(uri);
                for (Filter filter : current.filters) {
                    if (refused == null) refused = filter.filter(path);
                }
            } catch (IOException e) {
                path = null;
                refused = e.toString();
            }
            if (refused == null) {
                paths.add(path);
            } else {
                Toast.makeText(current.activity, refused, Toast.LENGTH_SHORT).show();
            }
        }
        return paths;
    }

    /** A file URI is its path; other content is copied into the cache folder first. */
    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Unlike Matisse's real paths, content picks come back as fresh cache copies.
        File file = new File(activity.getCacheDir(), "picked_" + System.nanoTime());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }
}
