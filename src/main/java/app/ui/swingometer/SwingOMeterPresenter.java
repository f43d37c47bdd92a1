/*
 * Drives a swing-o-meter screen. It exposes the live result stream and the user's stored vote as
 * LiveData, and turns each vote submission into a stored record, feed updates and a socket
 * message. startSocket must run first, because it creates the socket, routes its events (at most
 * one per 400 ms) into results and subscribes the vote pipeline; a PublishSubject drops votes
 * pushed before that. Each vote waits for 500 ms of quiet, is paired with the history already
 * stored for its item, then saved and sent along with the previous value. loadHistory fills
 * history and, on failure, arms scorePending so that the next saved vote awards the score.
 */
package app.ui.swingometer;

import app.navigation.NavigationActivityType;
import app.navigation.NavigationEvent;
import app.navigation.NavigationFragmentType;

import androidx.annotation.FloatRange;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import analytics.TrackingManager;

import app.tracking.NavigationScreenTrackEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import rtl2.whitelabel.AppController;
import rtl2.whitelabel.core.feed.FeedRepository;
import rtl2.whitelabel.core.feed.data.FeedDataItem;
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult;
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper;
import rtl2.whitelabel.core.interactive.actions.UserAction;
import rtl2.whitelabel.core.scoring.ScoreRepository;
import rtl2.whitelabel.core.sockets.sockets.AbstractSocket;
import rtl2.whitelabel.core.sockets.sockets.SwingOMeterSocket;
import rtl2.whitelabel.core.swingometer.db.SwingOMeterHistoryDB;
import rtl2.whitelabel.core.swingometer.db.SwingOMeterHistoryModel;
import rtl2.whitelabel.utils.RxUtils;

import app.list.TimerViewModel;

public class SwingOMeterPresenter extends TimerViewModel {

  /**
   * Latest socket result, written on each throttled event that startSocket routes here.
   */
  private MutableLiveData<SwingOMeterResult> results=  new MutableLiveData<>();
  /**
   * The user's current vote, set from the database or to the 0.5 default.
   */
  private MutableLiveData<SwingOMeterHistoryModel> history =  new MutableLiveData<>();

  /**
   * Created only by startSocket and null until then, so connect, disconnect and send do nothing
   * before it runs.
   */
  private SwingOMeterSocket socket;
  /**
   * Carries raw vote submissions and has no subscriber until startSocket calls subscribeVotes.
   */
  private PublishSubject<Pair<FeedDataItem, SwingOMeterHistoryModel>> votes = PublishSubject.create();
  /**
   * Set when loadHistory falls back to the default; the next saveVote clears it and records the
   * score, so only that one vote scores.
   */
  boolean scorePending;

  private void showResult(SwingOMeterResult result) throws Exception {
    results.setValue(result);
  }

  private void showHistory(SwingOMeterHistoryModel model) throws Exception {
    history.setValue(model);
  }

  private static void logInsertedId(Long id) throws Exception {
    System.out.println("" + id);
  }

  /**
   * Looks up stored history for the item in the pair, so the new vote can be sent together with
   * the earlier value.
   */
  private static ObservableSource<List<SwingOMeterHistoryModel>> loadHistoryForItem(Pair pair) throws Exception {
    return SwingOMeterHistoryDB.getINSTANCE().swingOMeterHistoryDao().getHistoryModelBySwingOMeterIdIfFound(((FeedDataItem) pair.first).getId()).toObservable();
  }

  private static Triple toTriple(Pair pair, List history) throws Exception {
    return new Triple((FeedDataItem) pair.first, (SwingOMeterHistoryModel) pair.second, history);
  }

  /**
   * Runs the insert only when subscribed, because saveVote wraps it in Observable.defer; emits the
   * id the DAO returns.
   */
  private static ObservableSource<Long> insertHistory(SwingOMeterHistoryModel d) throws Exception {
    return Observable.just(Long.valueOf(SwingOMeterHistoryDB.getINSTANCE().swingOMeterHistoryDao().insert(d)));
  }

  /**
   * Runs after the insert: attaches the vote to the item, pushes the updated item to the feed
   * stream and announces the user action, then passes the inserted id through unchanged for
   * logging.
   */
  private Long publishVote(SwingOMeterHistoryModel h, FeedDataItem item, Long aLong) throws Exception {
    setInteractiveDataSource(h, item);
    item.addUserResponseAction(h);
    FeedRepository.INSTANCE.getFeedItemUpdateBS().onNext(item);
    AppController.getUserActionStream().onNext(new UserAction(h, item.getId()));
    return aLong;
  }

  // No stored vote yet: start from the neutral middle and award the score on the first vote
  private void useDefaultHistory(int somId, Throwable throwable) throws Exception {
    SwingOMeterHistoryModel model = new SwingOMeterHistoryModel();
    model.setSwingOMeterId(somId);
    model.setValue(0.5f);
    history.setValue(model);
    scorePending = true;
  }

  private void setInteractiveDataSource(SwingOMeterHistoryModel h, FeedDataItem item) {
    InteractiveItemsMapper.INSTANCE.setDataSource(h, item);
  }

  /**
   * Only the first stored entry counts as the old value; with none, 0.5 is used, so a first vote
   * of 0.8 is sent as (0.8, false, 0.5).
   */
  private void onVotePersisted(Triple triple) throws Exception {
    System.out.println("persisting and sending");
    saveVote((FeedDataItem) triple.getFirst(), (SwingOMeterHistoryModel) triple.getSecond());

    boolean hasHistory = !((List) triple.getThird()).isEmpty();

    float oldValue =  hasHistory ? ((List<SwingOMeterHistoryModel>)triple.getThird()).get(0).getValue(): 0.5f;
    sendVoteToSocket(((SwingOMeterHistoryModel)triple.getSecond()).getValue(), hasHistory, oldValue);
  }

  public MutableLiveData<SwingOMeterHistoryModel> getHistory() {
    return history;
  }

  private void subscribeVotes() {
    // debounce keeps only the last vote after 500 ms with no newer one, so a burst of submissions
    // sends one vote; the flatMap combiner joins each pair with its loaded history into a triple.
    addDisposable(RxUtils.scheduleObservable(votes
        .debounce(500, TimeUnit.MILLISECONDS)
        .flatMap(x-> loadHistoryForItem(x), (pair, historyList) -> toTriple(pair,historyList)))
        .subscribe(triple-> onVotePersisted((Triple) triple), Throwable::printStackTrace));
  }

  private void recordScore(FeedDataItem output) {
    ScoreRepository.INSTANCE.postAddScore(ScoreRepository.ScoreType.SWING_O_METER, "" + output.getId());
    TrackingManager.INSTANCE.onTrackEvent(new NavigationScreenTrackEvent(output,new NavigationEvent(NavigationActivityType.MAIN, NavigationFragmentType.NEWS_SWING_O_METER)));
  }

  public MutableLiveData<SwingOMeterResult> getResults() {
    return results;
  }

  public void disconnectSocket(){
    AbstractSocket socket = this.socket;
    if(socket!=null)
      socket.disconnectSockets();
  }

  public void connectSocket(){
    AbstractSocket socket = this.socket;
    if(socket!=null)
      socket.initSocket();
  }

  public void loadHistory(int somId) {
    // Any error from the query falls back to the 0.5 default and arms the one-time score.
    addDisposable(RxUtils.scheduleQuery(SwingOMeterHistoryDB.getINSTANCE().swingOMeterHistoryDao().getHistoryModelBySwingOMeterId(somId))
        .subscribe(this::showHistory,  e -> useDefaultHistory(somId,e)));
  }

  public void submitVote(FeedDataItem item, SwingOMeterHistoryModel model) {
    // Only queues the vote; it is processed by the pipeline that startSocket sets up.
    votes.onNext(new Pair(item,model));
  }

  public void saveVote(FeedDataItem item, SwingOMeterHistoryModel d) {
    if(scorePending) {
      scorePending = false;
      recordScore(item);
    }
    // The score is recorded before the insert is scheduled, so it does not depend on the insert
    // succeeding.
    addDisposable(RxUtils.scheduleObservable(Observable.defer(() -> insertHistory(d))
        .map(aLong ->publishVote(d,item, aLong))
    ).subscribe(SwingOMeterPresenter::logInsertedId, Throwable::printStackTrace));
  }

  public void sendVoteToSocket(@FloatRange(from = 0.0f, to = 1.0f) float newVote, boolean hasHistory, float oldValue) {
    SwingOMeterSocket socket = this.socket;
    if(socket!= null)
    socket.sendSOMVote(newVote, hasHistory, oldValue);
  }

  public void startSocket(int somId) {
    // The guard makes repeated calls harmless: a second call neither replaces the socket nor
    // subscribes the vote pipeline twice, even with a different somId.
    if(socket== null) {
      socket = new SwingOMeterSocket(somId);
      addDisposable(RxUtils.scheduleObservable(socket.getSomEventsPS().throttleLast(400, TimeUnit.MILLISECONDS))
          .subscribe(this::showResult, Throwable::printStackTrace));
      subscribeVotes();
    }
  }
}
