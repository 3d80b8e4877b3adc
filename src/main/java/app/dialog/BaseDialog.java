package app.dialog;

import android.app.Dialog;

import androidx.lifecycle.q_2;

import app.core.StateOwner;

/**
 * Abstract dialog base that also implements q_2 and StateOwner. It passes a null context to
 * Dialog.
 */
public abstract class BaseDialog extends Dialog implements q_2, StateOwner {
  protected BaseDialog() {
    super(null);
  }
}
