/*
 * Gives each subclass a fixed startup order: set the layout from getViewResid(), register with the
 * AppContext application object, call init(), then DownLoadData(). Destroying the activity cancels
 * OkHttpUtils requests tagged with it.
 */
package base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.wls.demo.AppContext;
import com.lzy.okhttputils.OkHttpUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private AppContext appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewResid());

        // The cast requires AppContext to be the app's Application class.
        appContext = (AppContext) getApplication();
        appContext.addActivity(this);

        init();
        DownLoadData();
    }

    protected void init(){}

    protected abstract int getViewResid();

    protected void DownLoadData(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }


}
