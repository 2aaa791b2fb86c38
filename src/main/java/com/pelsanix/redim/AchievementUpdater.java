/*
 * Submits the activity's best score and largest spent time to two leaderboards, then unlocks each
 * score and time achievement whose threshold has been reached. Every threshold reached is unlocked
 * again on each doWork call, including the lower ones.
 */
package com.pelsanix.redim;

import com.pelsanix.RESIZE.R;

import lib.common.PausableWorker;

final class AchievementUpdater extends PausableWorker {

	final MainActivity activity;

	AchievementUpdater(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void doWork() {
		activity.gameHelper.submitScore(activity.bestScore, R.string.leaderboard_high_scores);
		// The time is multiplied by 1000 and truncated to a long, so 12.3456 is submitted as
		// 12345.
		activity.gameHelper.submitScore((long)(1000 * activity.largestSpentTime), R.string.leaderboard_spent_times);

		// The thresholds are nested, so reaching one also unlocks every lower one. A best score of
		// 7000 unlocks the 1000 and 5000 achievements and stops there.
		if (activity.bestScore >= 1000) {
			activity.gameHelper.unlockAchievement(R.string.achievement_1000_points);

			if (activity.bestScore >= 5000) {
				activity.gameHelper.unlockAchievement(R.string.achievement_5000_points);

				if (activity.bestScore >= 10000) {
					activity.gameHelper.unlockAchievement(R.string.achievement_10000_points);

					if (activity.bestScore >= 25000) {
						activity.gameHelper.unlockAchievement(R.string.achievement_25000_points);

						if (activity.bestScore >= 50000) {
							activity.gameHelper.unlockAchievement(R.string.achievement_50000_points);

							if (activity.bestScore >= 100000) {
								activity.gameHelper.unlockAchievement(R.string.achievement_100000_points);

								if (activity.bestScore >= 500000) {
									activity.gameHelper.unlockAchievement(R.string.achievement_500000_points);

									if (activity.bestScore >= 1000000) {
										activity.gameHelper.unlockAchievement(R.string.achievement_1000000_points);
									}
								}
							}
						}
					}
				}
			}
		}

		// This uses the same nesting on the same time value as the leaderboard. A value of 400
		// unlocks the 30, 60, 120 and 300 achievements.
		if (activity.largestSpentTime >= 30) {
			activity.gameHelper.unlockAchievement(R.string.achievement_30_sec);

			if (activity.largestSpentTime >= 60) {
				activity.gameHelper.unlockAchievement(R.string.achievement_1_min);

				if (activity.largestSpentTime >= 120) {
					activity.gameHelper.unlockAchievement(R.string.achievement_2_min);

					if (activity.largestSpentTime >= 300) {
						activity.gameHelper.unlockAchievement(R.string.achievement_5_min);

						if (activity.largestSpentTime >= 600) {
							activity.gameHelper.unlockAchievement(R.string.achievement_10_min);

							if (activity.largestSpentTime >= 1200) {
								activity.gameHelper.unlockAchievement(R.string.achievement_20_min);

								if (activity.largestSpentTime >= 1800) {
									activity.gameHelper.unlockAchievement(R.string.achievement_30_min);

									if (activity.largestSpentTime >= 3600) {
										activity.gameHelper.unlockAchievement(R.string.achievement_1_hour);
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
