/*
 * Wraps the rlHeader view found under the given root and changes its parts on request. Each call
 * looks its child view up again, so a root without that header layout leaves the wrapped view null
 * and every later call fails.
 */
package company.szkj.getphotoword.base;

import android.view.View;
import android.widget.TextView;

import company.szkj.getphotoword.R;

/** The screens' shared header (layout_header): title, colour, back and the right-hand text. */
class Header {
    private final View view;

    Header(View root) {
        view = root.findViewById(R.id.rlHeader);
    }

    void setTitle(String title) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
    }

    void setBackground(int color) {
        view.setBackgroundColor(color);
    }

    void enableBack(final Runnable back) {
        View arrow = view.findViewById(R.id.tvBack);
        arrow.setVisibility(View.VISIBLE);
        // The tap is forwarded to the caller's Runnable, so each screen picks its own back action;
        // ABaseFragment passes finishing the activity.
        arrow.setOnClickListener(v -> back.run());
    }

    void setRightTitle(String title) {
        TextView right = view.findViewById(R.id.tvRight);
        right.setText(title);
        right.setVisibility(View.VISIBLE);
    }
}
