/*
 * Shows a titled alert with a single OK button that dismisses it; the title resource id and the
 * message travel in the fragment's arguments bundle.
 */
package com.renlano.goodtogotakeaway.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renlano.goodtogotakeaway.R;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Arguments are kept in a Bundle instead of fields so onCreateDialog can read them again when
     * the fragment is recreated.
     */
    public static ErrorDialogFragment newInstance(int titleId, String message) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is a string resource id, while the message is literal text.
        int title = getArguments().getInt("titleId");
        String message = getArguments().getString("message");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }
                )
                .create();
    }
}
