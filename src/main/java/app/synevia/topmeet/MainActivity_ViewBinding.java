/*
 * Binds and unbinds the six policy-dialog fields of a MainActivity by view id. The one-argument
 * constructor searches the activity's own window, while the two-argument one searches any given
 * view, such as a dialog's decor. Lookups are optional, so a missing id leaves that field null
 * instead of throwing. unbind clears every field once and refuses a second call.
 */
package app.synevia.topmeet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.elasticviews.ElasticButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.analytics = Utils.findOptionalViewAsType(source, R.id.firebase_a, "field 'analytics'", LinearLayout.class);
    target.crash = Utils.findOptionalViewAsType(source, R.id.firebase_c, "field 'crash'", LinearLayout.class);
    target.play = Utils.findOptionalViewAsType(source, R.id.google_play, "field 'play'", LinearLayout.class);
    target.admob = Utils.findOptionalViewAsType(source, R.id.admob, "field 'admob'", LinearLayout.class);
    target.politicas_c = Utils.findOptionalViewAsType(source, R.id.cancel_p, "field 'politicas_c'", ElasticButton.class);
    target.politicas_ok = Utils.findOptionalViewAsType(source, R.id.accept_p, "field 'politicas_ok'", ElasticButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analytics = null;
    target.crash = null;
    target.play = null;
    target.admob = null;
    target.politicas_c = null;
    target.politicas_ok = null;
  }
}
