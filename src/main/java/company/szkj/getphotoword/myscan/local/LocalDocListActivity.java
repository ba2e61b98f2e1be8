/*
 * Hosts LocalDocListFragment in the container of the activity's layout.
 */
package company.szkj.getphotoword.myscan.local;

import com.vellatec.platform.common.BaseFragment;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

// 文档类文件列表
public class LocalDocListActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        showTypeContent(new LocalDocListFragment());
    }

    private void showTypeContent(BaseFragment contentFragment) {
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, contentFragment).commit();
    }
}
