package base;

import android.support.v4.app.Fragment;

import com.lzy.okhttputils.OkHttpUtils;

public abstract class LazyFragment extends Fragment {

    protected boolean fragmentVisible;

    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        // H() is re-checked on every h() call; each true result runs onVisible(), so lazyLoad()
        // can run more than once.
        if (H()) {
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
    public void j() {
        super.j();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
