package com.tornenor.main.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.main.R;

/**
 * Written by hand in place of the data-binding compiler's output for activity_inspect_equ_layout.xml.
 */
public class ActivityInspectEquLayoutBinding extends LayoutBinding {

    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewPic;
    public final EditText remark;
    public final TextView remark2;
    public final Button commitBtn;

    public ActivityInspectEquLayoutBinding(DataBindingComponent component, View root) {
        // Registers nothing on the root, unlike a generated binding's setRootTag, so
        // DataBindingUtil.getBinding misses it.
        super(component, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerViewPic = root.findViewById(R.id.recyclerViewPic);
        remark = root.findViewById(R.id.remark);
        remark2 = root.findViewById(R.id.remark2);
        commitBtn = root.findViewById(R.id.commitBtn);
    }
}
