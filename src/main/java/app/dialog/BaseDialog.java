package app.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.q_2;

import app.core.StateOwner;

/**
 * Abstract dialog base that also implements q_2 and StateOwner. The subclass hands in the
 * context that Dialog reads its theme and services from.
 */
public abstract class BaseDialog extends Dialog implements q_2, StateOwner {
  protected BaseDialog(Context context) {
    super(context);
  }
}
