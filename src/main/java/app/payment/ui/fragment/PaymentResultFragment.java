/*
 * Ends the host activity instead of showing a page. It reads a "CallBackData" serializable from
 * its arguments and, if one is present, sets it as the activity's RESULT_OK result in a new intent
 * under the same key. The activity is then finished, with or without that result. onCreateView
 * returns null, so this fragment never shows a view.
 */
package app.payment.ui.fragment;

import app.ui.activity.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class PaymentResultFragment extends BaseFragment {
    public static final String TAG = PaymentResultFragment.class.getName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable args = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("CallBackData") != null) {
            args = bundle.getSerializable("CallBackData");
        }

        Activity activity = getActivity();
        if (args != null) {
            Intent callbackIntent = new Intent();
            callbackIntent.putExtra("CallBackData", args);
            activity.setResult(Activity.RESULT_OK,callbackIntent);
        }

        // Runs even when no callback data was found, so the caller then gets whatever result the
        // activity already had.
        activity.finish();

        return null;
    }

}
