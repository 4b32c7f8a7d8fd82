/*
 * Base for the app's screens. onCreate stores the activity in context, then runs the four subclass
 * hooks in a fixed order: layout, data, views, listeners. The pause and resume callbacks pass the
 * activity to b after the framework call.
 */
package photoeditor.filterra.squareimage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.a.a.b;

public abstract class BaseActivity extends FragmentActivity
{
    public Context context;

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
     * result is assigned, not here.
     */
    protected <T extends View> T findView(int resId)
    {
        return (T)findViewById(resId);
    }

    protected abstract void initLayout();

    protected abstract void initData();

    protected abstract void bindListeners();

    protected abstract void initViews();

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        initLayout();
        initData();
        initViews();
        bindListeners();
        
    }

    protected void onPause()
    {
        super.onPause();
        b.a(this);        

    }

    protected void onResume()
    {
        super.onResume();
        b.b(this);
    }
}
