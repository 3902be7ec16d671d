/*
 * Callback for a clicked list item, giving the view and its item.
 */
package com.cylerel.videomaker.Adapters;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
