/*
 * Connects RentFragment's nine bound view fields to the views of its inflated layout, and clears
 * them again. The constructor runs from ButterKnife.bind and looks up each view by id; unbind()
 * nulls every field and the stored target.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class RentFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind(); null marks the bindings as already cleared.
   */
  private RentFragment target;

  public RentFragment_ViewBinding(RentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted field name goes into that message.
    target.rentTo = Utils.findRequiredViewAsType(source, R.id.rl_rent_to, "field 'rentTo'", RelativeLayout.class);
    target.rentFrom = Utils.findRequiredViewAsType(source, R.id.rl_rent_from, "field 'rentFrom'", RelativeLayout.class);
    target.rentToDate = Utils.findRequiredViewAsType(source, R.id.tv_rent_to, "field 'rentToDate'", TextView.class);
    target.rentFromDate = Utils.findRequiredViewAsType(source, R.id.tv_rent_from, "field 'rentFromDate'", TextView.class);
    target.rentTime = Utils.findRequiredViewAsType(source, R.id.et_rent_rent_time, "field 'rentTime'", EditText.class);
    target.haveDriver = Utils.findRequiredViewAsType(source, R.id.rg_rent_have_driver, "field 'haveDriver'", RadioGroup.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.et_rent_notes, "field 'notes'", EditText.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.tv_rent_terms, "field 'terms'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_rent_send, "field 'send'", Button.class);
  }

  @Override
  public void unbind() {
    RentFragment target = this.target;
    // unbind() works only once: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rentTo = null;
    target.rentFrom = null;
    target.rentToDate = null;
    target.rentFromDate = null;
    target.rentTime = null;
    target.haveDriver = null;
    target.notes = null;
    target.terms = null;
    target.send = null;
  }
}
