package com.tornenor.main.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;

/**
 * Written by hand in place of the data-binding compiler's output for activity_qrcode_layout.xml.
 */
public class ActivityQrcodeLayoutBinding extends LayoutBinding {

    public ActivityQrcodeLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
