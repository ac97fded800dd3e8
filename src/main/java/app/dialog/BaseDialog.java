/*
 * Builds a dialog without a title bar from a subclass's layout, sizes its window to a share of the
 * screen width, and runs the subclass's animators around showing and closing. In onCreate the
 * content is set and setupViews is called before the window is sized. show starts the enter
 * animator after the window appears. dismiss runs the exit animator first and closes the window
 * only when that animator ends; with no animator it closes at once.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog of getLayoutId(), getWidthRatio() of the screen wide, that plays its enter and exit
 * animators when it has them.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setupViews();
        // The width is the screen's pixel width times the ratio. For example, 1080 px at 0.8 gives
        // 864 px. The height follows the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthRatio());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        // The enter animator starts only after super.show(), so the views it moves are already on
        // screen.
        AnimatorSet enter = createEnterAnimator();
        if (enter != null) {
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = createExitAnimator();
        if (exit == null) {
            super.dismiss();
            return;
        }
        // The window stays open until the exit animation ends.
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // BaseDialog.super goes straight to Dialog.dismiss. Calling this class's dismiss
                // here would build and start a new exit animator each time, and the dialog would
                // never close.
                BaseDialog.super.dismiss();
            }
        });
        exit.start();
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    public abstract AnimatorSet createEnterAnimator();

    public abstract AnimatorSet createExitAnimator();

    public abstract float getWidthRatio();
}
