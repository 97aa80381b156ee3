/*
 * Callback that receives a clicked view together with its list position.
 */
package app.synevia.topmeet;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos);
}
