/*
 * Fragment base that routes the framework's three-argument onCreateView to a two-argument form,
 * which subclasses implement.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the play screen's pages: a page builds its view from the inflater and container only.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Subclasses build and return the page view here. savedInstanceState is not passed on, so it
     * cannot be used for restoring in this call.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * Like getActivity, this returns null while the fragment is detached.
     */
    public Activity getHostActivity() {
        return getActivity();
    }
}
