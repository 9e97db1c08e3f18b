/*
 * Base fragment with a click Gate that subclasses share, plus an empty refresh hook they override.
 */
package app.ui.activity;

import androidx.fragment.app.Fragment;

import app.util.Gate;

public class BaseFragment extends Fragment {
    public Gate clickGuard = new Gate();

    public void refresh() {

    }

}
