package com.tornenor.main.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.main.R;

/**
 * Written by hand in place of the data-binding compiler's output for activity_inspect_waiting_layout.xml.
 */
public class ActivityInspectWaitingLayoutBinding extends LayoutBinding {

    public final RecyclerView recyclerView;

    public ActivityInspectWaitingLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}
