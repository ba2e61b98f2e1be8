/*
 * Base fragment that inflates the layout given by getContentView without attaching it, then
 * injects annotated fields and click methods into the subclass. It also runs lazyLoadData on the
 * first onResume, so loading waits until the fragment is first shown rather than happening at
 * creation.
 */
package com.vellatec.platform.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellatec.platform.view.ViewUtils;

/** Inflates getContentView(), injects it in initContentView, and calls lazyLoadData() once when first shown. */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Resources resources;
    private boolean loaded;

    public abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set in onCreateView, so mActivity is null in any code that runs earlier.
        mActivity = getActivity();
        resources = getResources();
        View view = inflater.inflate(getContentView(), container, false);
        initContentView(view);
        return view;
    }

    public void initContentView(View view) {
        ViewUtils.inject(this, view);
    }

    public void lazyLoadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume of this instance loads; later resumes, such as returning from
        // another screen, do not reload.
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
