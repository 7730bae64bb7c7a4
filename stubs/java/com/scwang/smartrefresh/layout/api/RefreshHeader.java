// Stand-in for SmartRefreshLayout 1.1.x's RefreshHeader (com.scwang.smartrefresh.layout.api): the view shown
// above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
