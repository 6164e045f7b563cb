package com.tornenor.main.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.main.R;

/**
 * Written by hand in place of the data-binding compiler's output for activity_inspect_detail_layout.xml.
 */
public class ActivityInspectDetailLayoutBinding extends LayoutBinding {

    public final RecyclerView recyclerView;
    public final RecyclerView recyclerView2;
    public final TextView inspectDetailTaskNum;
    public final TextView inspectDetailTaskStatus;
    public final TextView inspectDetailTaskPlanNum;
    public final TextView inspectDetailTaskPlanName;
    public final TextView inspectDetailTaskPlanTimeBegin;
    public final TextView inspectDetailTaskPlanTimeEnd;

    public ActivityInspectDetailLayoutBinding(DataBindingComponent component, View root) {
        // No root tag is set, so DataBindingUtil.getBinding(root) cannot find this binding,
        // whereas a generated binding registers itself on its root.
        super(component, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView2 = root.findViewById(R.id.recyclerView2);
        inspectDetailTaskNum = root.findViewById(R.id.inspectDetailTaskNum);
        inspectDetailTaskStatus = root.findViewById(R.id.inspectDetailTaskStatus);
        inspectDetailTaskPlanNum = root.findViewById(R.id.inspectDetailTaskPlanNum);
        inspectDetailTaskPlanName = root.findViewById(R.id.inspectDetailTaskPlanName);
        inspectDetailTaskPlanTimeBegin = root.findViewById(R.id.inspectDetailTaskPlanTimeBegin);
        inspectDetailTaskPlanTimeEnd = root.findViewById(R.id.inspectDetailTaskPlanTimeEnd);
    }
}
