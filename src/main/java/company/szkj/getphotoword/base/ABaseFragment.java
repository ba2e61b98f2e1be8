/*
 * Gives fragments the shared header. initHeaderView must run first, because setTitle, setTitleBg
 * and enableBack all call the Header it builds. Back finishes the host activity.
 */
package company.szkj.getphotoword.base;

import android.view.View;

import com.vellatec.platform.common.BaseFragment;

/** A fragment with the screens' shared header. */
public abstract class ABaseFragment extends BaseFragment {
    private Header header;

    public void initHeaderView(View view) {
        header = new Header(view);
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    public void setTitleBg(int color) {
        header.setBackground(color);
    }

    public void enableBack() {
        header.enableBack(() -> mActivity.finish());
    }
}
