/*
 * Holds one drawer row binding and fills its text view with a module's title.
 */
package app.drawer.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SingleTextBinding;

import rtl2.whitelabel.core.config.ModuleTypesProvider;
import rtl2.whitelabel.core.config.configinnerclasses.Module;

public class ModuleViewHolder extends RecyclerView.ViewHolder {

    SingleTextBinding binding;

    public ModuleViewHolder(SingleTextBinding menuEntryBinding) {
        super(menuEntryBinding.getRoot());
        this.binding = menuEntryBinding;
    }

    public void bind(Module module, int position) {
        String title = module.getMenuTitle();
        // Without a configured menu title, the label falls back to a string resource chosen by
        // module type via ModuleTypesProvider.
        if (title == null) {
            int moduleTitleRes = ModuleTypesProvider.getLabelResIdFor(module.getModuleType());
            title = itemView.getContext().getString(moduleTitleRes);
        }
        binding.textView.setText(title);
    }
}
