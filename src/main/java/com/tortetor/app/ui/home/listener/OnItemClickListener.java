/*
 * Callback that receives a clicked view and its position in a list.
 */
package com.tortetor.app.ui.home.listener;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);
}
