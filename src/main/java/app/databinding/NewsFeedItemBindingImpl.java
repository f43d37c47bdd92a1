/*
 * Binds the top row of a news detail view, which contains an included header layout with its own
 * binding. mapBindings fills eight slots, with the header binding landing in slot 3 through
 * includedLayouts, and the constructor passes them all to ItemBinding. Every rebind step is
 * forwarded to newsHeader: invalidateAll marks both dirty, hasPendingBindings asks both,
 * executeBindings clears its own flag and then runs the header's bindings, and setLifecycleOwner
 * hands the owner to both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

/**
 * Binds rv_item_news_details_top: the ConstraintLayout root, the included news header, the image and
 * the texts.
 */
public class NewsFeedItemBindingImpl extends ItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Eight slots: the root at 0, ids at 1, 2 and 4 to 7, and the header binding at 3.
    includedLayouts = new ViewDataBinding.IncludedLayouts(8);
    // The include sits under the view at slot 0, the root, and its inflated binding is stored in
    // slot 3 of the bindings array.
    includedLayouts.setIncludes(0,
        new String[] {"rv_item_news_header_layout"},
        new int[] {3},
        new int[] {R.layout.rv_item_news_header_layout});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.imageView, 1);
    viewsWithIds.put(R.id.linearContent, 2);
    viewsWithIds.put(R.id.carbonLayout, 4);
    viewsWithIds.put(R.id.titleText, 5);
    viewsWithIds.put(R.id.subtitleText, 6);
    viewsWithIds.put(R.id.footerText, 7);
  }

  private long dirtyFlags = -1L;

  public NewsFeedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
  }

  private NewsFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (NewsHeaderItemBinding) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (carbon.widget.LinearLayout) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[7]
        );
    // rootLayout is not declared here, so it is inherited from ItemBinding.
    this.rootLayout.setTag(null);
    // Registers the header as contained by this binding, so this binding drives the header's
    // rebinds.
    setContainedBinding(this.newsHeader);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    newsHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (newsHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    newsHeader.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    executeBindingsOn(newsHeader);
  }
}
