/*
 * Shows the drawer's module list in a RecyclerView, inflating one data-bound row per module and
 * letting ModuleViewHolder fill in its text.
 */
package app.drawer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.rtl2apps.loveisland.R;

import app.databinding.SingleTextBinding;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rtl2.whitelabel.core.config.configinnerclasses.Module;

public class DrawerMenuAdapter extends RecyclerView.Adapter<ModuleViewHolder> {

    private List<Module> modules;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference, so callers that change it afterwards must notify the
     * adapter themselves.
     */
    public DrawerMenuAdapter(List<Module> modules, Context context) {
        this.modules = modules;
        this.inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        SingleTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.rv_item_drawer_menu,
                parent, false);
        return new ModuleViewHolder(binding);
    }

    /**
     * Returns null for a null list or for a position below zero or at or past the end, rather than
     * throwing as onBindViewHolder would. For example, with three modules, positions 3 and -1 both
     * yield null.
     */
    public Module getModuleAt(int position) {
        if (modules != null && position < modules.size() && position > -1)
            return modules.get(position);
        return null;
    }


    @Override
    public void onBindViewHolder(@NotNull ModuleViewHolder holder, int position) {
        holder.bind(modules.get(position), position);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }
}
