package app.payment.kit.core.view.click;

import android.view.View;

/**
 * The data binding listener stub: hands a click to the binding with the id of its source.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ClickListener mListener;
    public final int mSourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickListener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
