/*
 * Hosts SelectedResultListFragment in the container and hands it the int extra
 * "scan_result_done_type", or 871 when the intent does not carry it.
 */
package company.szkj.getphotoword.myscan.select;

import com.vellatec.platform.common.BaseFragment;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

public class SelectedResultListActivity extends ABaseActivity {

    private int doneType;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        doneType = getIntent().getIntExtra("scan_result_done_type",
                871);
        SelectedResultListFragment fragment = new SelectedResultListFragment();
        // The value is set on the fragment object before the transaction attaches it.
        fragment.setDoneType(doneType);
        showTypeContent(fragment);
    }

    private void showTypeContent(BaseFragment contentFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, contentFragment).commit();
    }
}
