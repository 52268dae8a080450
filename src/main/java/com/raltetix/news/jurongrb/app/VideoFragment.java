/*
 * Declares an empty BaseFragment subclass with no members of its own.
 */
package com.raltetix.news.jurongrb.app;

public class VideoFragment extends BaseFragment {
}
