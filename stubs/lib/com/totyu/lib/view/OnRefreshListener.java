// Stand-in for the maker's utility library (not served by any registry): pull-to-refresh callback.
package com.totyu.lib.view;

public interface OnRefreshListener {
    void onRefresh(boolean... _isRefresh);
}
