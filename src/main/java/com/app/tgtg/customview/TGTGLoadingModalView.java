package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

/**
 * Loading view class which is a subclass of PopupWindow.
 * Displays a loading animation
 */
public class TGTGLoadingModalView extends PopupWindow {

    private Context context;

    @BindView(R.id.loadingAnimation)
    TGTGLoadingView loadingAnimation;

    /**
     * Inflates the loading animation view and bind the view
     * @param context - the context of the app
     */
    public TGTGLoadingModalView(Context context) {
        super(context);

        this.context = context;
        // Inflated with a null parent, so the layout root's own layout params are dropped; the
        // popup's size comes from setHeight and setWidth below.
        setContentView(LayoutInflater.from(context).inflate(R.layout.loading_modal_view, null));

        // Binding must come after setContentView, because loadingAnimation is looked up inside the
        // content view.
        ButterKnife.bind(this, getContentView());

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            setElevation(20);
        }

        setFocusable(false);
        setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the loading animation dimmed in the view from the passed parentRoot
     * @param parentRoot - the parent view of the loading animation
     */
    public void showDimmed(View parentRoot) {
        // The popup has to be showing before its window's layout params can be read and updated
        // below.
        showAtLocation(parentRoot, Gravity.CENTER, 0, 0);

        View container;

        // Above API 22 the window root is taken two levels up from the content view, otherwise one
        // level; the cast to WindowManager.LayoutParams depends on reaching that root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) getContentView().getParent().getParent();
        }
        else {
            container = (View) getContentView().getParent();
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND with dimAmount 0.6 darkens what lies behind the popup (0 is no dim, 1 is
        // black); updateViewLayout applies it to the window already shown.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        windowManager.updateViewLayout(container, params);
    }

    //Dismisses the loading modal
    public void dismissModal() {
        dismiss();
    }
}
