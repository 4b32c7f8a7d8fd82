/*
 * DialogFragment whose dialog is a ProgressDialog showing the "text" string from its arguments;
 * the two show overloads only delegate to DialogFragment.
 */
package photoeditor.filterra.squareimage.activity.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ProgressDialogFragment
  extends DialogFragment
{
  public ProgressDialogFragment() {}
  
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Arguments with a "text" entry must be set before showing; with no arguments bundle,
    // getArguments returns null and this line throws.
    String text = getArguments().getString("text");
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(text);
    return dialog;
  }
  
  public int show(FragmentTransaction transaction, String tag)
  {
    return super.show(transaction, tag);
  }
  
  public void show(FragmentManager manager, String tag)
  {
    super.show(manager, tag);
  }
}
