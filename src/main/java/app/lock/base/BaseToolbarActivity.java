/*
 * Template activity that keeps itself in the shared MyApp.activityList from onCreate until
 * onDestroy and sets the subclass layout. When that layout has a toolbar, it becomes the action
 * bar, drawn under a transparent status bar with a centered title. onCreate calls the subclass
 * hooks in a fixed order: initViews right after setContentView, then the toolbar setup, then
 * initListeners and initData. So initViews already sees the inflated views while toolbar is still
 * unset.
 */
package app.lock.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.lock.gesture.StatusBarUtils;

import com.zennolix.fingerprint.password.MyApp;
import com.zennolix.fingerprint.password.R;

/**
 * 抽象类：处理通用的 Toolbar 及常用模板方法
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    /**
     * Set from R.id.toolbar in onCreate; when the layout has no such view it stays null and all
     * the toolbar and status bar work is skipped.
     */
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy, so the list holds each activity only while it is
        // alive.
        MyApp.activityList.add(this);

        // 初始化视图内容和变量
        setContentView(getLayoutResId());
        initViews(savedInstanceState);

        // 获取 Toolbar
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");

            // 透明状态栏，内容上移状态栏高度，并在状态栏位置加一层半透明遮罩
            float alpha = StatusBarUtils.alpha;
            Window window = getWindow();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                // From Lollipop on, the bar is made fully transparent and the layout extends under
                // it; on KitKat only the translucent status flag is set.
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(0);
                    int visibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    window.getDecorView().setSystemUiVisibility(visibility);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                View contentChild = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(window.getContext());
                if (contentChild != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
                    ViewCompat.setFitsSystemWindows(contentChild, true);
                    // A negative top margin equal to the status bar height pulls the subclass
                    // layout root up under the bar; a 24 px bar gives topMargin -24.
                    layoutParams.topMargin = -statusBarHeight;
                    contentChild.setLayoutParams(layoutParams);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The overlay is looked up by id first, so another run on the same window
                    // reuses it instead of adding a second view.
                    View translucentView = decorView.findViewById(R.id.translucent_view);
                    if (translucentView == null) {
                        translucentView = new View(decorView.getContext());
                        translucentView.setId(R.id.translucent_view);
                        decorView.addView(translucentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(decorView.getContext())));
                    }
                    // alpha becomes the opacity of the black overlay: an alpha of 0.2 gives
                    // argb(51, 0, 0, 0), since (int) (0.2 * 255) is 51.
                    translucentView.setBackgroundColor(Color.argb((int) (alpha * 255.0F), 0, 0, 0));
                }
            }

            // Toolbar 加上状态栏的高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                int height = layoutParams.height;
                // Height and top padding both grow by the status bar height, so the toolbar's own
                // content sits below the bar; a 56 px toolbar under a 24 px bar becomes 80 px tall
                // with 24 px more top padding.
                layoutParams.height = StatusBarUtils.getStatusBarHeight(this) + height;
                int paddingLeft = toolbar.getPaddingLeft();
                int paddingTop = toolbar.getPaddingTop();
                toolbar.setPadding(paddingLeft, StatusBarUtils.getStatusBarHeight(this) + paddingTop, toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
            }

            // 指定左上角按钮的事件
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

            // 在 Toolbar 中心显示个标题嘛 xD
            if (titleView == null) {
                titleView = (TextView) getLayoutInflater().inflate(R.layout.layout_toolbar_title, null);
            }
            getSupportActionBar().setCustomView(titleView, new ActionBar.LayoutParams(Gravity.CENTER));

            if (getTitle() != null) {
                // The lookup starts at the custom view itself, so it finds the title only when
                // that view, or a child of it, carries the toolbar_title id.
                titleView = getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
                titleView.setText(getTitle());
            }
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setElevation(0.0F);

        }

        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.activityList.remove(this);
    }

    /**
     * 获取该 Activity 内容区域的布局资源
     *
     * @return the resource of the content layout
     */
    public abstract int getLayoutResId();

    /**
     * 初始化必要的变量
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化要使用的事件监听
     */
    public abstract void initListeners();

    /**
     * 初始化数据等
     */
    public abstract void initData();

    /**
     * Finishes current activity.
     */
    public final void finishActivity() {
        // Calls the superclass finish directly and is final, so an override of finish in a
        // subclass does not change what this does.
        super.finish();
    }
}
