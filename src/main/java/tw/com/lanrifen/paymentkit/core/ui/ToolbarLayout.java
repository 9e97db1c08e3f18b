/*
 * Wraps the toolbar binding in a RelativeLayout: the constructor inflates the layout into this
 * view, and each setter passes its value straight to one bound view, so pages style the bar
 * through these calls or through the public binding. No state is kept beyond the binding.
 */
package tw.com.lanrifen.paymentkit.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tw.com.lanrifen.paymentkit.databinding.PgSdkToolbarLayoutBinding;

/**
 * The SDK's own title bar (pg_sdk_toolbar_layout): a title and an icon on the right that the
 * pages set up.
 */
public class ToolbarLayout extends RelativeLayout {
    public PgSdkToolbarLayoutBinding binding;

    /**
     * Inflating with attachToRoot true adds the layout's root as a child of this view, so
     * setLayoutBackgroundColor colors that child, not this view.
     */
    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = PgSdkToolbarLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setTitleText(String text) {
        binding.toolbarTitle.setText(text);
    }

    public void setTitleTextColor(int color) {
        binding.toolbarTitle.setTextColor(color);
    }

    public void setRightImage(Drawable drawable) {
        binding.toolbarRightImage.setImageDrawable(drawable);
    }

    public void setRightImageVisibility(int visibility) {
        binding.toolbarRightImage.setVisibility(visibility);
    }

    public void setLayoutBackgroundColor(int color) {
        binding.getRoot().setBackgroundColor(color);
    }

    public void setRightImageOnClickListener(View.OnClickListener listener) {
        binding.toolbarRightImage.setOnClickListener(listener);
    }
}
