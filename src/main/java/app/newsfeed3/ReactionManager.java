/*
 * Keeps the user's reaction per item id in a process-wide singleton map, loaded lazily from
 * PreferencesManager on first access. setReaction and removeReaction change the map in memory at
 * once, then save a copy in the background. Each new save disposes the previous subscription
 * before starting.
 */
package app.newsfeed3;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import rtl2.whitelabel.core.utils.PreferencesManager;
import rtl2.whitelabel.utils.RxUtils;

public enum ReactionManager {

  INSTANCE;

  private HashMap<Integer, Integer> userReactions;

  private Disposable disposable;

  public int getReaction(int id) {
    Integer reaction = getReactions().get(id);
    // A missing id yields Integer.MIN_VALUE instead of null. Use hasReaction to tell "no reaction"
    // from a stored value.
    if (reaction == null) reaction = Integer.MIN_VALUE;
    return reaction;
  }

  public HashMap<Integer, Integer> getReactions() {
    if (userReactions == null) {
      userReactions = PreferencesManager.INSTANCE.getReactions();
    }
    return userReactions;
  }

  public void removeReaction(int id) {
    getReactions().remove(id);
    // Reads the field directly; the getReactions call above has just loaded it if it was null.
    saveAsync(userReactions);
  }

  private void saveAsync(HashMap<Integer, Integer> reactions) {
    RxUtils.dispose(disposable);
    // The copy fixes what gets written, so later map changes cannot alter a save in progress.
    HashMap<Integer, Integer> snapshot = new HashMap<>(reactions);
    disposable =
        RxUtils.applySchedulers(Observable.fromCallable(() -> saveReactions(snapshot)))
            .subscribe(this::onSaveSuccess, this::onSaveError);
  }

  public void setReaction(int id, int value) {
    getReactions().put(id, value);
    saveAsync(userReactions);
  }

  private void onSaveSuccess(Boolean success) throws Exception {
    RxUtils.dispose(disposable);
  }

  private void onSaveError(Throwable throwable) throws Exception {
    RxUtils.dispose(disposable);
  }

  private static Boolean saveReactions(HashMap reactions) throws Exception {
    PreferencesManager.INSTANCE.setReactions(reactions);
    return true;
  }

  /**
   * @param id key of the reaction
   * @return true if a reaction is stored for the id
   */
  public boolean hasReaction(int id) {
    return getReactions().containsKey(id);
  }
}
