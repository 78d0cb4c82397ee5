package com.fenvolin.payment.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base for the SDK's screens' fragments; BaseActivity asks them about back first.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment handled back, so the activity stays.
     */
    public boolean onBackPressed() {
        return false;
    }
}
