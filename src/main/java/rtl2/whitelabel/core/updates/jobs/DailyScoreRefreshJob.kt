package rtl2.whitelabel.core.updates.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Days
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.updates.BaseRefreshJob
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.logd

class DailyScoreRefreshJob : BaseRefreshJob() {
    override fun start() {
        job = GlobalScope.launch(Dispatchers.IO) {
            logd("REFRESH MANAGER: check daily score job")
            // Logged-out users are skipped entirely, so nothing is stored for them.
            if (UserRepository.isUserLoggedIn) {
                val dailyScores = PreferencesManager.dailyScores
                val userId = UserRepository.userId
                val today = DateTime.now()
                if (dailyScores.containsKey(userId)) {
                    val lastUserScoredDay = DateTime.parse(dailyScores[userId])
                    val daysBetween = Days.daysBetween(lastUserScoredDay.toLocalDate(), today.toLocalDate())
                    // daysBetween counts calendar days, so a score stored yesterday at any time
                    // gives 1 at any time today.
                    if (daysBetween.days > 0) {
                        //user didn't get a daily score for today
                        PreferencesManager.putDailyScore(userId, today.toString())
                        ScoreRepository.postAddScore(ScoreRepository.ScoreType.DAILY_BONUS)
                    }
                } else {
                    //if the user haven't got any daily bonus, we should save the day of the first login
                    PreferencesManager.putDailyScore(userId, today.toString())
                }
            }

        }
    }
}
