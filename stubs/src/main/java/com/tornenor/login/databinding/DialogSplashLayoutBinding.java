package com.tornenor.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.tornenor.login.R;
import com.tornenor.login.listener.HandlerClickListener;

/**
 * Written by hand in place of the data-binding compiler's output for dialog_splash_layout.xml: both
 * buttons call click.handlerClick(view).
 */
public class DialogSplashLayoutBinding extends LayoutBinding {
    public final TextView itemDialogContent;
    public final Button itemDialogCancel;
    public final Button itemDialogDetermine;
    private HandlerClickListener click;

    public DialogSplashLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        itemDialogContent = root.findViewById(R.id.itemDialogContent);
        itemDialogCancel = root.findViewById(R.id.itemDialogCancel);
        itemDialogDetermine = root.findViewById(R.id.itemDialogDetermine);
        View.OnClickListener onClick = view -> {
            if (click != null) click.handlerClick(view);
        };
        itemDialogCancel.setOnClickListener(onClick);
        itemDialogDetermine.setOnClickListener(onClick);
    }

    public HandlerClickListener getClick() {
        return click;
    }

    /**
     * Takes effect at once through the fixed listeners, whereas data binding's generated setter
     * schedules a rebind that reattaches them.
     */
    public void setClick(HandlerClickListener click) {
        this.click = click;
    }
}
