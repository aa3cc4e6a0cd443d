/*
 * Stand-in for a load-more scroll listener library (not served by the registries here), under the
 * names the app's calls use. a.a(n) sets how many items before the end count as "near the end".
 */
package com.e.a.b;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class a_2 extends RecyclerView.OnScrollListener {
    public final Threshold a = new Threshold();
    public boolean nearEnd;

    public static final class Threshold {
        int items = 1;

        public void a(int items) {
            this.items = items;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            nearEnd = last >= manager.getItemCount() - a.items;
        }
    }
}
