package company.szkj.getphotoword.base;

import android.view.View;
import android.widget.TextView;

import com.vellatec.platform.common.BaseFragment;

import company.szkj.getphotoword.R;

/** A fragment with the screens' shared header. */
public abstract class ABaseFragment extends BaseFragment {
    private View header;

    public void initHeaderView(View view) {
        header = view.findViewById(R.id.rlHeader);
    }

    public void setTitle(String title) {
        ((TextView) header.findViewById(R.id.tvTitle)).setText(title);
    }

    public void setTitleBg(int color) {
        header.setBackgroundColor(color);
    }

    public void enableBack() {
        View back = header.findViewById(R.id.tvBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> mActivity.finish());
    }
}
