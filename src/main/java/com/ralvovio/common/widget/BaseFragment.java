/*
 * Gives every fragment two hooks: onPrepareFragment after each view is created, and onLoadData on
 * the first resume of each view. The dataLoaded flag links them: onResume sets it and
 * onDestroyView clears it, so a fragment whose view is rebuilt, for example after returning from
 * the back stack, loads its data again.
 */
package com.ralvovio.common.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** The base of every fragment: prepares it once its view exists and loads its data once. */
public class BaseFragment extends Fragment {

    private boolean dataLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPrepareFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the call, so later resumes of the same view skip onLoadData.
        if (!dataLoaded) {
            dataLoaded = true;
            onLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }

    public void onPrepareFragment() {
    }

    public void onLoadData() {
    }

    public void clearViews() {
    }

    public void clearViewCache() {
    }

    public View findCachedView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
