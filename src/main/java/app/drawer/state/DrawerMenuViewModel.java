/*
 * Loads the app config and publishes, through LiveData, the modules flagged for the "more"
 * navigation menu. loadModules subscribes to the config stream on the schedulers set by RxUtils.
 * Each emitted config is mapped by buildNaviModules into a pair of a changed flag and the filtered
 * list, and onModulesLoaded posts the list only when that flag is set. The list currently held in
 * the LiveData is the baseline for every diff, so the first config always posts, even an empty
 * list.
 */
package app.drawer.state;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.auth.BaseViewModel;
import app.epg.ModuleListDiffCallback;

import rtl2.whitelabel.core.config.ConfigModel;
import rtl2.whitelabel.core.config.ConfigsRepository;
import rtl2.whitelabel.core.config.configinnerclasses.Module;
import rtl2.whitelabel.utils.Logger;
import rtl2.whitelabel.utils.RxUtils;

public class DrawerMenuViewModel extends BaseViewModel {

    private MutableLiveData<List<Module>> modules = new MutableLiveData<>();

    // Collects the modules shown in the navigation menu and reports whether they differ from the current list.
    private Pair<Boolean, List<Module>> buildNaviModules(ConfigModel configModel) {
        final List<Module> naviModules = new ArrayList<>();
        List<Module> modules = null;
        if (configModel != null) {
            modules = configModel.getModules();
        }
        if (modules != null) {
            for (Module module : modules) {
                // Boolean.TRUE.equals treats a null naviMore as false, so modules without the flag
                // are skipped without unboxing.
                if (Boolean.TRUE.equals(module.getNaviMore())) {
                    naviModules.add(module);
                }
            }
        }
        final List<Module> oldList = this.modules.getValue();
        boolean changed = true;
        if (oldList != null) {
            // Contents are judged equal only by menu image URL, so a module whose title changes
            // alone is not reported here.
            ModuleListDiffCallback diffCallback = new ModuleListDiffCallback(oldList, naviModules) {
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Module oldModule = oldList.get(oldItemPosition);
                    Module newModule = naviModules.get(newItemPosition);
                    return Objects.equals(oldModule.getMenuImageUrl(), newModule.getMenuImageUrl());
                }
            };
            // DiffUtil computes the edit script from old to new and dispatchUpdatesTo feeds the
            // resulting insert, remove, move and change calls back into the same callback, whose
            // isChanged is then read as the flag.
            DiffUtil.calculateDiff(diffCallback)
                    .dispatchUpdatesTo(diffCallback);
            changed = diffCallback.isChanged();
        }
        return new Pair<>(changed, naviModules);
    }

    public void loadModules() {
        addDisposable(RxUtils.applySchedulers(ConfigsRepository.INSTANCE.getConfig()
                .map(this::buildNaviModules))
                .subscribe(this::onModulesLoaded, DrawerMenuViewModel::logLoadError));
    }

    private void onModulesLoaded(Pair<Boolean, List<Module>> moduleState) throws Exception {
        if (moduleState.first) {
            // postValue hands the list to the main thread, so observers receive it there
            // regardless of which thread the subscriber runs on.
            modules.postValue(moduleState.second);
        }
    }

    /**
     * A failed config load is only logged; the LiveData keeps whatever list it held before.
     */
    private static void logLoadError(Throwable throwable) throws Exception {
        Logger.logError("Load configs failed: ", throwable);
    }

    public MutableLiveData<List<Module>> getModules() {
        return modules;
    }
}
