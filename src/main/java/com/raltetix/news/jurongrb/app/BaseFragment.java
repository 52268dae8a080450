/*
 * Common base for the app's fragments, adding no behaviour to Fragment.
 */
package com.raltetix.news.jurongrb.app;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
