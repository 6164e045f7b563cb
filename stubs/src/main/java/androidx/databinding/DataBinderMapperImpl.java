package androidx.databinding;

import android.view.View;

import com.tornenor.login.databinding.ActivityLoginLayoutBinding;
import com.tornenor.login.databinding.DialogSplashLayoutBinding;
import com.tornenor.main.R;
import com.tornenor.main.databinding.ActivityInspectDetailLayoutBinding;
import com.tornenor.main.databinding.ActivityInspectEquLayoutBinding;
import com.tornenor.main.databinding.ActivityInspectWaitingLayoutBinding;
import com.tornenor.main.databinding.ActivityMainLayoutBinding;
import com.tornenor.main.databinding.ActivityQrcodeLayoutBinding;

/**
 * Written by hand in place of the class the data-binding compiler (not served) generates: maps each
 * bound layout to its binding class. Other layouts get no binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Unlike Android data binding's mapper, which throws when the view lacks its layout tag, no
     * tag is read here; getLayoutId always gives 0 and convertBrIdToString null instead of looking
     * names up.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main_layout) return new ActivityMainLayoutBinding(component, view);
        if (layoutId == R.layout.activity_inspect_waiting_layout) return new ActivityInspectWaitingLayoutBinding(component, view);
        if (layoutId == R.layout.activity_inspect_detail_layout) return new ActivityInspectDetailLayoutBinding(component, view);
        if (layoutId == R.layout.activity_inspect_equ_layout) return new ActivityInspectEquLayoutBinding(component, view);
        if (layoutId == R.layout.activity_qrcode_layout) return new ActivityQrcodeLayoutBinding(component, view);
        if (layoutId == R.layout.activity_login_layout) return new ActivityLoginLayoutBinding(component, view);
        if (layoutId == R.layout.dialog_splash_layout) return new DialogSplashLayoutBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
