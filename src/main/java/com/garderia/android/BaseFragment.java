package com.garderia.android;

import android.support.v4.app.Fragment;

/**
 * The fragment type that the screens' tabs share.
 */
public class BaseFragment extends Fragment {
}
