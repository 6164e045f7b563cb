package com.tornenor.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.login.R;

/**
 * Written by hand in place of the data-binding compiler's output for activity_login_layout.xml.
 */
public class ActivityLoginLayoutBinding extends LayoutBinding {

    public final EditText loginUserName;
    public final EditText loginPassword;
    public final Button loginBtn;

    public ActivityLoginLayoutBinding(DataBindingComponent component, View root) {
        // Unlike generated bindings, sets no root tag for DataBindingUtil.getBinding to find.
        super(component, root);
        loginUserName = root.findViewById(R.id.loginUserName);
        loginPassword = root.findViewById(R.id.loginPassword);
        loginBtn = root.findViewById(R.id.loginBtn);
    }
}
