/*
 * Shows a text in a dialog fragment and reports the open choice through an optional callback.
 * showDialog must be given a FragmentActivity, because it casts to reach the support fragment
 * manager.
 */
package company.szkj.getphotoword.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import company.szkj.getphotoword.R;

/** Tells a non-VIP what the VIP gives; its open-VIP choice reports mode 0, its close choice dismisses it. */
public class SelectedGetChanceDialog extends DialogFragment {
    /**
     * Set by showDialog before show, and read later when the view is created.
     */
    private String text;
    private OnSelectedMode onSelectedMode;

    public interface OnSelectedMode {
        void setMode(int mode);
    }

    public void setOnSelectedMode(OnSelectedMode onSelectedMode) {
        this.onSelectedMode = onSelectedMode;
    }

    public void showDialog(Activity activity, String text, int type) {
        this.text = text;
        show(((FragmentActivity) activity).getSupportFragmentManager(), "SelectedGetChanceDialog");
    }

    /**
     * Inflates dialog_get_chance and fills it from the text field. The text must therefore be set
     * before the view exists, which showDialog does.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_chance, container, false);
        ((TextView) view.findViewById(R.id.tvChanceText)).setText(text);
        view.findViewById(R.id.tvOpenVip).setOnClickListener(v -> {
            // Dismisses before reporting mode 0. With no listener set, the choice only closes the
            // dialog.
            dismiss();
            if (onSelectedMode != null) onSelectedMode.setMode(0);
        });
        view.findViewById(R.id.tvChanceClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
