package company.szkj.getphotoword.base;

import android.webkit.WebView;

import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.R;

/** In-app web page: the header with the given title over a WebView on the given url. */
public class H5WebActivity extends ABaseActivity {
    public static final String EXTRA_URL = "h5_url";
    public static final String EXTRA_TITLE = "h5_title";

    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_h5_web);
        initHeaderView();
        enableBack();
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
