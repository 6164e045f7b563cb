package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Plain stand-in for the scan kit (a camera device, not served): asks for a scan with a request for a
 * result; the scanner answers with an HmsScan in the "SCAN_RESULT" extra.
 */
public class ScanUtil {
    public static final String ACTION_SCAN = "com.huawei.hms.scan.SCAN";
    public static final String EXTRA_SCAN_TYPES = "SCAN_TYPES";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_SCAN)
                .setPackage(activity.getPackageName())
                .putExtra(EXTRA_SCAN_TYPES, options.scanTypes);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }
}
