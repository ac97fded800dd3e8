/*
 * Base for fragments whose subclasses supply a layout resource and a setup hook: onCreateView
 * inflates that layout, keeps it in rootView, passes it to initView and returns it.
 */
package app.lock.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        return rootView;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater i) {
        // 不调用父类的 onCreateOptionsMenu
    }
}
