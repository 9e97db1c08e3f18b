package tw.com.lanrifen.paymentkit.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The separator of the card form; a plain RelativeLayout.
 */
public class DotRelativeLayout extends RelativeLayout {
    public DotRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
