package com.tornenor.main.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.main.R;

/**
 * Written by hand in place of the data-binding compiler's output for activity_main_layout.xml.
 */
public class ActivityMainLayoutBinding extends LayoutBinding {

    public final RecyclerView recyclerView;
    public final TextView loginPrivacyPolicy;
    public final TextView loginUserAgreement;
    public final TextView settingLogout;

    public ActivityMainLayoutBinding(DataBindingComponent component, View root) {
        // A generated binding would tag its root with setRootTag; this one does not.
        super(component, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        loginPrivacyPolicy = root.findViewById(R.id.loginPrivacyPolicy);
        loginUserAgreement = root.findViewById(R.id.loginUserAgreement);
        settingLogout = root.findViewById(R.id.settingLogout);
    }
}
