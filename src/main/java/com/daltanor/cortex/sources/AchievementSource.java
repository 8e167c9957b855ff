/*
 * Wraps a GraphQL API client to fetch, claim and acknowledge achievements, careers and daily quest
 * banners, turning raw query targets into model objects and mostly keeping only those that report
 * themselves supported. Most methods return a Single subscribed on the io scheduler, so nothing
 * runs until a caller subscribes. Four BehaviorSubjects hold shared state: queryBannerLayout and
 * generateDailyQuestCards push the daily reset time and banners, queryCareers pushes careers, and
 * queryAchievementClaimStatesCount pushes a count, while the clear methods reset them. The
 * subjects start empty, so an observer sees nothing until one of those Singles succeeds or a clear
 * method runs. claimAchievement chains a mutation into queryAchievement so callers get the
 * refreshed achievement.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.AppDataNotFoundException;
import com.daltanor.cortex.exceptions.InvalidResponseException;
import com.daltanor.cortex.models.CortexCurrency;
import com.daltanor.cortex.models.api.achievement.Achievement;
import com.daltanor.cortex.models.api.achievement.AchievementClaimState;
import com.daltanor.cortex.models.api.achievement.Banner;
import com.daltanor.cortex.models.api.achievement.BannerLayout;
import com.daltanor.cortex.models.api.achievement.Career;
import com.daltanor.cortex.models.api.achievement.CareerLite;
import com.daltanor.cortex.models.api.achievement.ClaimState;
import com.daltanor.cortex.models.api.achievement.ClaimedEntity;
import com.daltanor.cortex.models.api.reward.Reward;
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery;
import com.daltanor.cortex.models.graphql.AchievementsQuery;
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation;
import com.daltanor.cortex.models.graphql.CareerLitesQuery;
import com.daltanor.cortex.models.graphql.CareersQuery;
import com.daltanor.cortex.models.graphql.ClaimRewardMutation;
import com.daltanor.cortex.models.graphql.CompletedAchievementsQuery;
import com.daltanor.cortex.models.graphql.DailyQuestCardIdsQuery;
import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation;
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation;
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment;
import com.daltanor.cortex.models.graphql.fragment.RewardFragment;
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType;
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput;
import com.daltanor.cortex.network.ApiGraphQL;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class AchievementSource {
   /**
    * Every network call in this class goes through this client; the class adds mapping, filtering
    * and scheduling on top of its results.
    */
   private final ApiGraphQL apiGraphQL;
   /**
    * Holds the latest supported careers pushed by queryCareers, or an empty list after
    * clearCareers.
    */
   private final io.reactivex.subjects.BehaviorSubject<List<Career>> _careers;
   /**
    * Holds the banners from the most recent successful queryBannerLayout or
    * generateDailyQuestCards, or an empty list after clearDailyBanners.
    */
   private final io.reactivex.subjects.BehaviorSubject<List<Banner>> _dailyBanners;
   /**
    * Holds the daily reset time taken from the same BannerLayout that fed the banners subject.
    */
   private final io.reactivex.subjects.BehaviorSubject<Long> _dailyResetTime;
   /**
    * Holds the last count emitted by queryAchievementClaimStatesCount, whatever claim state was
    * asked for, or zero after clearAwaitingClaimAchievementsCount.
    */
   private final io.reactivex.subjects.BehaviorSubject<Integer> _awaitingClaimAchievementsCount;

   public AchievementSource(ApiGraphQL apiGraphQL) {
      // Kotlin null check: a null client fails here with an exception instead of later inside a
      // stream.
      Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
      this.apiGraphQL = apiGraphQL;
      // Subjects are created with no initial value, so new subscribers receive nothing until the
      // first onNext.
      io.reactivex.subjects.BehaviorSubject subject = io.reactivex.subjects.BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<List<Career>>()");
      this._careers = subject;
      subject = io.reactivex.subjects.BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<List<Banner>>()");
      this._dailyBanners = subject;
      subject = io.reactivex.subjects.BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<Long>()");
      this._dailyResetTime = subject;
      subject = io.reactivex.subjects.BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<Int>()");
      this._awaitingClaimAchievementsCount = subject;
   }

   /**
    * Takes one of two paths based on the reward currency. ACKNOWLEDGMENT achievements are
    * acknowledged by instance id; all others claim a reward by reward UUID. Both paths then
    * refetch the achievement by its meta id and wrap it in a ClaimedEntity, and only the reward
    * path attaches a Reward.
    */
   public final Single<ClaimedEntity> claimAchievement(Achievement achievement) {
      Intrinsics.checkNotNullParameter(achievement, "achievement");
      Single result;
      Single claimed;
      if (achievement.getProgress().getRewardCurrency() == CortexCurrency.ACKNOWLEDGMENT) {
         String instanceId = achievement.getMeta().getInstanceId();
         // The acknowledgement mutation needs the instance id, so without one the method returns a
         // failed Single rather than throwing synchronously; the error reaches the caller's
         // onError.
         if (instanceId == null) {
            claimed = Single.error(new AppDataNotFoundException("AchievementID not available"));
            Intrinsics.checkNotNullExpressionValue(claimed, "Single.error(AppDataNotF\u2026vementID not available\"))");
            return claimed;
         }

         // The mutation's payload is ignored; its success only triggers the refetch, which uses
         // the meta id rather than the instance id.
         result = this.apiGraphQL.acknowledgeAchievement(instanceId).flatMap((Function)(new Function<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged, SingleSource<? extends Achievement>>() {
            public final SingleSource<? extends Achievement> apply(AcknowledgeAchievementMutation.RegisterAchievementAcknowledged it) {
               Intrinsics.checkNotNullParameter(it, "it");
               return AchievementSource.this.queryAchievement(achievement.getMeta().getId());
            }
         })).map((Function)(new Function<Achievement, ClaimedEntity>() {
            public final ClaimedEntity apply(Achievement result) {
               Intrinsics.checkNotNullParameter(result, "result");
               return new ClaimedEntity(result);
            }
         })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
         Intrinsics.checkNotNullExpressionValue(result, "apiGraphQL.acknowledgeAc\u2026scribeOn(Schedulers.io())");
         claimed = result;
      } else {
         // A missing reward UUID does not stop the claim call; an empty string is sent in its
         // place.
         String rewardId = achievement.getMeta().getRewardUUID();
         String uuid;
         if (rewardId != null) {
            uuid = rewardId;
         } else {
            uuid = "";
         }

         result = this.apiGraphQL.claimAchievement(uuid).map((Function)(new Function<ClaimRewardMutation.ClaimReward, Reward>() {
            public final Reward apply(ClaimRewardMutation.ClaimReward reward) {
               Intrinsics.checkNotNullParameter(reward, "reward");
               RewardFragment fragment = reward.getRewardFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "reward.getRewardFragment()");
               // The fragment is wrapped as a Reward labelled with the "achievement" source
               // string.
               return new Reward(fragment, "achievement");
            }
         })).flatMap((Function)(new Function<Reward, SingleSource<? extends ClaimedEntity>>() {
            public final SingleSource<? extends ClaimedEntity> apply(Reward reward) {
               Intrinsics.checkNotNullParameter(reward, "reward");
               // The refetch is nested inside this flatMap so the claimed reward stays in scope
               // and can be attached to the resulting entity. If the refetch fails, the whole
               // claim Single fails even though the mutation has already gone through.
               return AchievementSource.this.queryAchievement(achievement.getMeta().getId()).map((Function)(new Function<Achievement, ClaimedEntity>() {
                  public final ClaimedEntity apply(Achievement remoteAchievement) {
                     Intrinsics.checkNotNullParameter(remoteAchievement, "remoteAchievement");
                     ClaimedEntity entity = new ClaimedEntity(remoteAchievement);
                     entity.setReward(reward);
                     return entity;
                  }
               }));
            }
         })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
         Intrinsics.checkNotNullExpressionValue(result, "apiGraphQL.claimAchievem\u2026scribeOn(Schedulers.io())");
         claimed = result;
      }

      return claimed;
   }

   public final void clearAwaitingClaimAchievementsCount() {
      // Emits zero rather than an empty state, so observers that already hold a count see it drop
      // to 0.
      this._awaitingClaimAchievementsCount.onNext(0);
   }

   public final void clearCareers() {
      // Emits an empty list, so observers clear their careers instead of keeping the last list.
      this._careers.onNext(CollectionsKt.emptyList());
   }

   public final void clearDailyBanners() {
      this._dailyBanners.onNext(CollectionsKt.emptyList());
   }

   /**
    * Runs the mutation that creates the daily quest cards, collects each card's achievement
    * fragment in response order, and builds a BannerLayout from them. On success it publishes the
    * layout's reset time and banners to the shared subjects.
    */
   public final Single<BannerLayout> generateDailyQuestCards() {
      Single layout = this.apiGraphQL.generateDailyQuestCards().map((Function)(new Function<List<? extends GenerateDailyCardsMutation.GenerateDailyCard>, BannerLayout>() {
         public final BannerLayout apply(List<? extends GenerateDailyCardsMutation.GenerateDailyCard> targets) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            // The list is presized to the number of targets; collectionSizeOrDefault falls back to
            // 10 only when the input is not a Collection.
            Collection fragments = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               GenerateDailyCardsMutation.GenerateDailyCard item = (GenerateDailyCardsMutation.GenerateDailyCard)iterator.next();
               AchievementFragment fragment = item.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "item.getAchievementFragment()");
               fragments.add(fragment);
            }

            return new BannerLayout((List)fragments);
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess((Consumer)(new Consumer<BannerLayout>() {
         public final void accept(BannerLayout it) {
            // The reset time is emitted before the banners, so a banners observer that reads the
            // reset-time subject's current value already sees the new time.
            AchievementSource.this._dailyResetTime.onNext(it.getDailyAchievementResetTime());
            AchievementSource.this._dailyBanners.onNext(it.getBanners());
         }
      }));
      Intrinsics.checkNotNullExpressionValue(layout, "apiGraphQL.generateDaily\u2026anners)\n                }");
      return layout;
   }

   /**
    * Reports whether daily cards exist by fetching the active daily card ids and checking whether
    * the list has any entries.
    */
   public final Single<Boolean> isDailyQuestCardsDrawn() {
      Single drawn = this.apiGraphQL.getDailyQuestCardIds().map((Function)(new Function<List<? extends DailyQuestCardIdsQuery.ActiveAchievementTarget>, Boolean>() {
         public final Boolean apply(List<? extends DailyQuestCardIdsQuery.ActiveAchievementTarget> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // XOR with true negates isEmpty: an empty list gives false, and one or more ids give
            // true.
            return it.isEmpty() ^ true;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(drawn, "apiGraphQL.getDailyQuest\u2026scribeOn(Schedulers.io())");
      return drawn;
   }

   /**
    * Callers get the subject itself, which replays its latest value to each new subscriber and
    * also lets callers push values.
    */
   public final BehaviorSubject<Integer> observeAwaitingClaimAchievementsCount() {
      return this._awaitingClaimAchievementsCount;
   }

   public final BehaviorSubject<List<Career>> observeCareers() {
      return this._careers;
   }

   public final BehaviorSubject<List<Banner>> observeDailyBanners() {
      return this._dailyBanners;
   }

   public final BehaviorSubject<Long> observeDailyResetTime() {
      return this._dailyResetTime;
   }

   /**
    * Fetches targets filtered to one id and returns the first that maps to a supported
    * Achievement. claimAchievement also relies on this method to refetch an achievement after a
    * claim.
    */
   public final Single<Achievement> queryAchievement(String achievementId) {
      Intrinsics.checkNotNullParameter(achievementId, "achievementId");
      Single found = this.apiGraphQL.getAchievements(ActiveAchievementTargetFilterInput.builder().id(achievementId).build()).map((Function)(new Function<List<? extends AchievementsQuery.ActiveAchievementTarget>, Achievement>() {
         public final Achievement apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws AppDataNotFoundException, InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Iterator iterator = targets.iterator();

            // first supported achievement in the response wins
            Achievement achievement;
            do {
               if (!iterator.hasNext()) {
                  // An empty response and a response with only unsupported entries fail the same
                  // way. For example, targets [unsupported A, supported B] give B, while
                  // [unsupported A] gives this error.
                  throw new AppDataNotFoundException("Achievement not found or not supported");
               }

               AchievementsQuery.ActiveAchievementTarget target = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "target.getAchievementFragment()");
               achievement = new Achievement(fragment);
            } while(!achievement.isSupported());

            return achievement;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(found, "apiGraphQL.getAchievemen\u2026scribeOn(Schedulers.io())");
      return found;
   }

   /**
    * Fetches the claim-state summary for all targets, wraps each one in an AchievementClaimState,
    * and counts those whose state is the requested one. No subscribeOn is applied here, unlike
    * most methods in this class.
    */
   public final Single<Integer> queryAchievementClaimStatesCount(ClaimState claimState) {
      Intrinsics.checkNotNullParameter(claimState, "claimState");
      Single count = this.apiGraphQL.getAchievementClaimStatesSummary().map((Function)(new Function<List<? extends AchievementClaimStatesQuery.ActiveAchievementTarget>, Integer>() {
         public final Integer apply(List<? extends AchievementClaimStatesQuery.ActiveAchievementTarget> response) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(response, "response");
            Collection targets = (Collection)response;
            Collection states = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               AchievementClaimStatesQuery.ActiveAchievementTarget target = (AchievementClaimStatesQuery.ActiveAchievementTarget)item;
               states.add(new AchievementClaimState(target));
            }

            List achievementClaimStates = (List)states;
            states = (Collection)achievementClaimStates;
            int matchCount = 0;
            Iterator stateIterator = states.iterator();

            while(stateIterator.hasNext()) {
               AchievementClaimState state = (AchievementClaimState)stateIterator.next();
               boolean matches;
               // States are compared by reference with ==, so only the exact same ClaimState
               // instance counts as a match.
               if (state.getClaimState() == claimState) {
                  matches = true;
               } else {
                  matches = false;
               }

               if (matches) {
                  ++matchCount;
                  // overflow guard
                  if (matchCount < 0) {
                     CollectionsKt.throwIndexOverflow();
                     throw null;
                  }
               }
            }

            return matchCount;
         }
      })).doOnSuccess((Consumer)(new Consumer<Integer>() {
         public final void accept(Integer it) {
            // The count is pushed into the awaiting-claim subject for any claimState argument. If
            // three targets match, 3 is returned and 3 is emitted.
            AchievementSource.this._awaitingClaimAchievementsCount.onNext(it);
         }
      }));
      Intrinsics.checkNotNullExpressionValue(count, "apiGraphQL.getAchievemen\u2026vementsCount.onNext(it) }");
      return count;
   }

   /**
    * Fetches only the title for one achievement id.
    */
   public final Single<String> queryAchievementTitle(String achievementId) {
      Intrinsics.checkNotNullParameter(achievementId, "achievementId");
      // onErrorReturnItem turns any upstream error into an empty string, so callers get a value
      // instead of an error and can't tell a failure from an empty title.
      Single<String> title = this.apiGraphQL.getAchievementTitle(achievementId).onErrorReturnItem("");
      Intrinsics.checkNotNullExpressionValue(title, "apiGraphQL.getAchievemen\u2026   .onErrorReturnItem(\"\")");
      return title;
   }

   /**
    * Fetches the once-off achievements whose parent is the given career. It maps all of them, then
    * keeps only the supported ones in response order. Unlike queryAchievement, an empty result is
    * a valid empty list, not an error.
    */
   public final Single<List<Achievement>> queryAchievements(String careerId) {
      Intrinsics.checkNotNullParameter(careerId, "careerId");
      ActiveAchievementTargetFilterInput filter = ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.ONCE_OFF).parentId(careerId).build();
      ApiGraphQL api = this.apiGraphQL;
      Intrinsics.checkNotNullExpressionValue(filter, "filter");
      Single achievements = api.getAchievements(filter).map((Function)(new Function<List<? extends AchievementsQuery.ActiveAchievementTarget>, List<? extends Achievement>>() {
         public final List<Achievement> apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Collection all = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               AchievementsQuery.ActiveAchievementTarget target = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "target.getAchievementFragment()");
               all.add(new Achievement(fragment));
            }

            // Filtering happens after mapping because isSupported is a property of the mapped
            // Achievement, not of the raw target.
            Collection supported = (Collection)(new ArrayList());
            Iterator allIterator = all.iterator();

            while(allIterator.hasNext()) {
               Object element = allIterator.next();
               if (((Achievement)element).isSupported()) {
                  supported.add(element);
               }
            }

            return (List)supported;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(achievements, "apiGraphQL.getAchievemen\u2026scribeOn(Schedulers.io())");
      return achievements;
   }

   /**
    * Reads the existing DAILY-recurrence targets, where generateDailyQuestCards creates them, and
    * builds a BannerLayout from every fragment without any isSupported filter. On success it
    * publishes the reset time and banners the same way generateDailyQuestCards does.
    */
   public final Single<BannerLayout> queryBannerLayout() {
      Single layout = this.apiGraphQL.getAchievements(ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.DAILY).build()).map((Function)(new Function<List<? extends AchievementsQuery.ActiveAchievementTarget>, BannerLayout>() {
         public final BannerLayout apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Collection fragments = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               AchievementsQuery.ActiveAchievementTarget item = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = item.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "item.getAchievementFragment()");
               fragments.add(fragment);
            }

            return new BannerLayout((List)fragments);
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess((Consumer)(new Consumer<BannerLayout>() {
         public final void accept(BannerLayout it) {
            // Emission order matches generateDailyQuestCards: reset time first, then banners.
            AchievementSource.this._dailyResetTime.onNext(it.getDailyAchievementResetTime());
            AchievementSource.this._dailyBanners.onNext(it.getBanners());
         }
      }));
      Intrinsics.checkNotNullExpressionValue(layout, "apiGraphQL.getAchievemen\u2026anners)\n                }");
      return layout;
   }

   /**
    * Looks up one composite target by career id and returns the first that maps to a supported
    * Career. It fails with AppDataNotFoundException when there is no supported match.
    */
   public final Single<Career> queryCareer(String careerId) {
      Intrinsics.checkNotNullParameter(careerId, "careerId");
      Single found = this.apiGraphQL.getCareers(ActiveAchievementTargetFilterInput.builder().composite(true).id(careerId).build()).map((Function)(new Function<List<? extends CareersQuery.ActiveAchievementTarget>, Career>() {
         public final Career apply(List<? extends CareersQuery.ActiveAchievementTarget> targets) throws AppDataNotFoundException, InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Iterator iterator = targets.iterator();

            // first supported career in the response wins
            Career career;
            do {
               if (!iterator.hasNext()) {
                  // This is reached both when the response is empty and when every returned career
                  // is unsupported.
                  throw new AppDataNotFoundException("Career not found or not supported");
               }

               CareersQuery.ActiveAchievementTarget target = (CareersQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "target.getAchievementFragment()");
               career = new Career(fragment);
            } while(!career.isSupported());

            return career;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(found, "apiGraphQL.getCareers(Ac\u2026scribeOn(Schedulers.io())");
      return found;
   }

   /**
    * Builds a map from each requested career id to a CareerLite. For each id in careerIds it scans
    * the response for a target with that id, so the cost grows with ids times targets. Targets
    * whose ids were not requested are ignored.
    */
   public final Single<Map<String, CareerLite>> queryCareerLites(List<String> careerIds) {
      Intrinsics.checkNotNullParameter(careerIds, "careerIds");
      Single lites = this.apiGraphQL.getCareerLites(careerIds).map((Function)(new Function<List<? extends CareerLitesQuery.ActiveAchievementTarget>, Map<String, ? extends CareerLite>>() {
         public final Map<String, CareerLite> apply(List<? extends CareerLitesQuery.ActiveAchievementTarget> targets) {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Map result = (Map)(new HashMap());
            Iterator idIterator = careerIds.iterator();

            while(idIterator.hasNext()) {
               String id = (String)idIterator.next();
               // The target iterator is recreated for every id, so each lookup scans the full
               // response from the start, and the first target with a matching id wins.
               Iterator targetIterator = targets.iterator();

               Object found;
               while(true) {
                  if (targetIterator.hasNext()) {
                     Object element = targetIterator.next();
                     // areEqual treats nulls as equal values, so a target with a null id matches
                     // only a null requested id, without throwing.
                     if (!Intrinsics.areEqual(id, ((CareerLitesQuery.ActiveAchievementTarget)element).getId())) {
                        continue;
                     }

                     found = element;
                     break;
                  }

                  found = null;
                  break;
               }

               CareerLitesQuery.ActiveAchievementTarget match = (CareerLitesQuery.ActiveAchievementTarget)found;
               if (match != null) {
                  result.put(id, new CareerLite(match, id));
               } else {
                  // careers missing from the response get an empty placeholder
                  timber.log.Timber.e("Career " + id + " not found");
                  // Example: requesting [a, b] when the response holds only a gives {a: CareerLite
                  // built from a's target, b: empty placeholder for b}. Duplicate requested ids
                  // collapse into one key, with the last one written kept.
                  result.put(id, CareerLite.Companion.empty(id));
               }
            }

            // The HashMap is copied into a new map by toMap before it is returned.
            return MapsKt.toMap(result);
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(lites, "apiGraphQL.getCareerLite\u2026scribeOn(Schedulers.io())");
      return lites;
   }

   /**
    * Fetches all once-off composite targets, maps each one to a Career, and keeps the supported
    * ones in response order. On success the filtered list is pushed to the careers subject, which
    * queryCareer does not touch.
    */
   public final Single<List<Career>> queryCareers() {
      ApiGraphQL api = this.apiGraphQL;
      ActiveAchievementTargetFilterInput input = ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.ONCE_OFF).composite(true).build();
      Intrinsics.checkNotNullExpressionValue(input, "ActiveAchievementTargetF\u2026\n                .build()");
      Single careers = api.getCareers(input).map((Function)(new Function<List<? extends CareersQuery.ActiveAchievementTarget>, List<? extends Career>>() {
         public final List<Career> apply(List<? extends CareersQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Collection source = (Collection)targets;
            Collection destination = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
            Iterator iterator = source.iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               CareersQuery.ActiveAchievementTarget target = (CareersQuery.ActiveAchievementTarget)item;
               AchievementFragment fragment = target.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "target.getAchievementFragment()");
               destination.add(new Career(fragment));
            }

            // The mapped list becomes the source for a second pass that filters on isSupported,
            // reusing the same local variables.
            source = (Collection)((List)destination);
            destination = (Collection)(new ArrayList());
            iterator = source.iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               if (((Career)element).isSupported()) {
                  destination.add(element);
               }
            }

            return (List)destination;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess((new Consumer() {
         public void accept(Object value) {
            this.accept((List)value);
         }

         public final void accept(List list) {
            AchievementSource.this._careers.onNext(list);
         }
      }));
      Intrinsics.checkNotNullExpressionValue(careers, "apiGraphQL.getCareers(Ac\u2026s { _careers.onNext(it) }");
      return careers;
   }

   /**
    * Fetches the newly completed achievement targets, maps each one, and returns only the
    * supported achievements in response order. An empty response gives an empty list, and no
    * shared subject is updated.
    */
   public final Single<List<Achievement>> queryNewlyCompletedAchievements() {
      Single achievements = this.apiGraphQL.getNewlyCompletedAchievements().map((Function)(new Function<List<? extends CompletedAchievementsQuery.CompletedAchievementTarget>, List<? extends Achievement>>() {
         public final List<Achievement> apply(List<? extends CompletedAchievementsQuery.CompletedAchievementTarget> targets) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(targets, "targets");
            Collection all = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               CompletedAchievementsQuery.CompletedAchievementTarget target = (CompletedAchievementsQuery.CompletedAchievementTarget)iterator.next();
               AchievementFragment fragment = target.getAchievementFragment();
               Intrinsics.checkNotNullExpressionValue(fragment, "target.getAchievementFragment()");
               all.add(new Achievement(fragment));
            }

            Collection supported = (Collection)(new ArrayList());
            Iterator allIterator = all.iterator();

            while(allIterator.hasNext()) {
               Object element = allIterator.next();
               if (((Achievement)element).isSupported()) {
                  supported.add(element);
               }
            }

            return (List)supported;
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(achievements, "apiGraphQL.getNewlyCompl\u2026scribeOn(Schedulers.io())");
      return achievements;
   }

   /**
    * Sends the mutation that registers a completed achievement by instance id and reduces the
    * response to a success flag.
    */
   public final Single<Boolean> registerCompletedAchievement(String instanceId) {
      Intrinsics.checkNotNullParameter(instanceId, "instanceId");
      Single registered = this.apiGraphQL.registerCompletedAchievement(instanceId).map((Function)(new Function<RegisterCompletedAchievementMutation.RegisterAchievementNotified, Boolean>() {
         public final Boolean apply(RegisterCompletedAchievementMutation.RegisterAchievementNotified data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // areEqual against true makes a null success count as false, so the result is true
            // only when the server reports exactly true.
            return Intrinsics.areEqual(data.getSuccess(), true);
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
      Intrinsics.checkNotNullExpressionValue(registered, "apiGraphQL.registerCompl\u2026scribeOn(Schedulers.io())");
      return registered;
   }
}
