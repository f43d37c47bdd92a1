/*
 * Fragment that shows a fixed layout with no logic of its own: newInstance builds it without
 * arguments, onCreateView inflates the blank layout without attaching it to the container, and
 * onViewCreated only defers to the base navigation fragment.
 */
package app.blank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.rtl2apps.loveisland.R;

import app.auth.BaseNavigationFragment;

public class BlankFragment extends BaseNavigationFragment {


  public static BlankFragment newInstance() {
    return new BlankFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_blank, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
