/*
 * Inflates the layout named by getLayoutResId(). Once the view exists, calls initView(view) before
 * initData(), so data setup can use views already looked up; subclasses only supply the layout and
 * override the two hooks.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okhttputils.OkHttpUtils;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this fragment, after super.onDestroy().
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
