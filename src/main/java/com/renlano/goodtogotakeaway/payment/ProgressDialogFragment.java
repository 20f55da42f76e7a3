/*
 * Wraps a ProgressDialog in a DialogFragment whose message is a string resource id passed through
 * the arguments bundle.
 */
package com.renlano.goodtogotakeaway.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int message) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("msgId", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int messageId = getArguments().getInt("msgId");

        ProgressDialog dialog = new ProgressDialog(getActivity());
        // The id is resolved to text only when the dialog is built, using the hosting activity's
        // resources.
        dialog.setMessage(getActivity().getResources().getString(messageId));
        // Touches outside do not close it; PaymentActivity dismisses it itself.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
