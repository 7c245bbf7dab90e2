package base;

import android.support.v4.app.Fragment;

import com.lzy.okhttputils.OkHttpUtils;

public abstract class LazyFragment extends Fragment {

    protected boolean fragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint() is re-checked on every call; each true result runs onVisible(), so lazyLoad()
        // can run more than once.
        if (getUserVisibleHint()) {
            fragmentVisible = true;
            onVisible();
        } else {
            fragmentVisible = false;
            onInvisible();
        }
    }
     //如果有需要，子类自行重写以下方法，完成自己的业务逻辑
    protected void onVisible(){
        lazyLoad();
    }

    protected void onInvisible(){}
    //实现懒加载
    protected abstract void lazyLoad();

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
