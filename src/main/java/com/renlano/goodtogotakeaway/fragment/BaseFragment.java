package com.renlano.goodtogotakeaway.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the sections that MainActivity hosts.
 */
public class BaseFragment extends Fragment {
}
