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

import g.c.a0;
import g.c.g0;
import g.c.l0.g_2;
import g.c.l0.o;
import g.c.t0.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.a0.d.n;
import kotlin.w.e0;
import kotlin.w.m_2;

/**
 * Source of achievement and career data over GraphQL. Four subjects hold results for observers:
 * careers (written by queryCareers), daily banners and reset time (written by queryBannerLayout
 * and generateDailyQuestCards), and the awaiting-claim count (written by
 * queryAchievementClaimStatesCount). The clear methods reset them. Every other call returns its
 * result without publishing.
 */
public final class AchievementSource {
   private final ApiGraphQL apiGraphQL;
   private final g.c.t0.a<List<Career>> _careers;
   private final g.c.t0.a<List<Banner>> _dailyBanners;
   private final g.c.t0.a<Long> _dailyResetTime;
   private final g.c.t0.a<Integer> _awaitingClaimAchievementsCount;

   /**
    * No value is pushed here; each subject first receives one from a publishing call or a clear
    * method.
    */
   public AchievementSource(ApiGraphQL apiGraphQL) {
      n.g(apiGraphQL, "apiGraphQL");
      this.apiGraphQL = apiGraphQL;
      g.c.t0.a subject = g.c.t0.a.e();
      n.f(subject, "BehaviorSubject.create<List<Career>>()");
      this._careers = subject;
      subject = g.c.t0.a.e();
      n.f(subject, "BehaviorSubject.create<List<Banner>>()");
      this._dailyBanners = subject;
      subject = g.c.t0.a.e();
      n.f(subject, "BehaviorSubject.create<Long>()");
      this._dailyResetTime = subject;
      subject = g.c.t0.a.e();
      n.f(subject, "BehaviorSubject.create<Int>()");
      this._awaitingClaimAchievementsCount = subject;
   }

   /**
    * Chooses one of two paths by reward currency. ACKNOWLEDGMENT achievements are acknowledged by
    * instance id and carry no reward. All others claim the reward by reward UUID and attach it to
    * the result. Both paths end by re-fetching the achievement by meta id, so the returned entity
    * holds the state after the claim. Both fail with AppDataNotFoundException if that re-fetch
    * finds no supported match. Neither path updates the awaiting-claim count.
    */
   public final a0<ClaimedEntity> claimAchievement(Achievement achievement) {
      n.g(achievement, "achievement");
      a0 result;
      a0 claimed;
      if (achievement.getProgress().getRewardCurrency() == CortexCurrency.ACKNOWLEDGMENT) {
         String instanceId = achievement.getMeta().getInstanceId();
         if (instanceId == null) {
            // A missing instance id is returned as an error result instead of being thrown, so
            // callers handle it in the same stream as any other failure.
            claimed = a0.error(new AppDataNotFoundException("AchievementID not available"));
            n.f(claimed, "Single.error(AppDataNotF\u2026vementID not available\"))");
            return claimed;
         }

         result = this.apiGraphQL.acknowledgeAchievement(instanceId).flatMap((o)(new o<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged, g0<? extends Achievement>>() {
            public final g0<? extends Achievement> apply(AcknowledgeAchievementMutation.RegisterAchievementAcknowledged it) {
               n.g(it, "it");
               // The acknowledgment used the instance id, but the re-fetch filters by the meta id.
               return AchievementSource.this.queryAchievement(achievement.getMeta().getId());
            }
         })).map((o)(new o<Achievement, ClaimedEntity>() {
            public final ClaimedEntity apply(Achievement result) {
               n.g(result, "result");
               return new ClaimedEntity(result);
            }
         })).subscribeOn(g.c.s0.a.c());
         n.f(result, "apiGraphQL.acknowledgeAc\u2026scribeOn(Schedulers.io())");
         claimed = result;
      } else {
         String rewardId = achievement.getMeta().getRewardUUID();
         String uuid;
         // A null reward UUID does not end the call early, as a null instance id does above; the
         // claim is still sent, with an empty string.
         if (rewardId != null) {
            uuid = rewardId;
         } else {
            uuid = "";
         }

         result = this.apiGraphQL.claimAchievement(uuid).map((o)(new o<ClaimRewardMutation.ClaimReward, Reward>() {
            public final Reward apply(ClaimRewardMutation.ClaimReward reward) {
               n.g(reward, "reward");
               RewardFragment fragment = reward.fragments().rewardFragment();
               n.f(fragment, "reward.fragments().rewardFragment()");
               // The reward is tagged with "achievement" as its source.
               return new Reward(fragment, "achievement");
            }
         })).flatMap((o)(new o<Reward, g0<? extends ClaimedEntity>>() {
            public final g0<? extends ClaimedEntity> apply(Reward reward) {
               n.g(reward, "reward");
               // The claimed reward is set on the freshly fetched entity before it is returned.
               return AchievementSource.this.queryAchievement(achievement.getMeta().getId()).map((o)(new o<Achievement, ClaimedEntity>() {
                  public final ClaimedEntity apply(Achievement remoteAchievement) {
                     n.g(remoteAchievement, "remoteAchievement");
                     ClaimedEntity entity = new ClaimedEntity(remoteAchievement);
                     entity.setReward(reward);
                     return entity;
                  }
               }));
            }
         })).subscribeOn(g.c.s0.a.c());
         n.f(result, "apiGraphQL.claimAchievem\u2026scribeOn(Schedulers.io())");
         claimed = result;
      }

      return claimed;
   }

   /**
    * Pushes 0 locally without a server call; the next successful count query overwrites it.
    */
   public final void clearAwaitingClaimAchievementsCount() {
      this._awaitingClaimAchievementsCount.onNext(0);
   }

   /**
    * Pushes a new value rather than leaving the subject untouched, so current observers are
    * notified. Only queryCareers refills it.
    */
   public final void clearCareers() {
      this._careers.onNext(m_2.h());
   }

   /**
    * Only queryBannerLayout or generateDailyQuestCards refill it. The reset time subject is not
    * cleared with it.
    */
   public final void clearDailyBanners() {
      this._dailyBanners.onNext(m_2.h());
   }

   /**
    * Draws the daily cards through a mutation and turns every returned card into the layout;
    * unsupported cards are not filtered out. On success the reset time is pushed before the
    * banners, in the same order as queryBannerLayout. On failure neither subject changes.
    */
   public final a0<BannerLayout> generateDailyQuestCards() {
      a0 layout = this.apiGraphQL.generateDailyQuestCards().map((o)(new o<List<? extends GenerateDailyCardsMutation.GenerateDailyCard>, BannerLayout>() {
         public final BannerLayout apply(List<? extends GenerateDailyCardsMutation.GenerateDailyCard> targets) throws InvalidResponseException {
            n.g(targets, "targets");
            Collection fragments = (Collection)(new ArrayList(m_2.q(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               GenerateDailyCardsMutation.GenerateDailyCard item = (GenerateDailyCardsMutation.GenerateDailyCard)iterator.next();
               AchievementFragment fragment = item.fragments().achievementFragment();
               n.f(fragment, "item.fragments().achievementFragment()");
               fragments.add(fragment);
            }

            return new BannerLayout((List)fragments);
         }
      })).subscribeOn(g.c.s0.a.c()).doOnSuccess((g_2)(new g_2<BannerLayout>() {
         public final void accept(BannerLayout it) {
            AchievementSource.this._dailyResetTime.onNext(it.getDailyAchievementResetTime());
            AchievementSource.this._dailyBanners.onNext(it.getBanners());
         }
      }));
      n.f(layout, "apiGraphQL.generateDaily\u2026anners)\n                }");
      return layout;
   }

   /**
    * Gives true when at least one daily card id comes back and false for an empty list. Publishes
    * nothing.
    */
   public final a0<Boolean> isDailyQuestCardsDrawn() {
      a0 drawn = this.apiGraphQL.getDailyQuestCardIds().map((o)(new o<List<? extends DailyQuestCardIdsQuery.ActiveAchievementTarget>, Boolean>() {
         public final Boolean apply(List<? extends DailyQuestCardIdsQuery.ActiveAchievementTarget> it) {
            n.g(it, "it");
            return it.isEmpty() ^ true;
         }
      })).subscribeOn(g.c.s0.a.c());
      n.f(drawn, "apiGraphQL.getDailyQuest\u2026scribeOn(Schedulers.io())");
      return drawn;
   }

   /**
    * Returns the same subject the class writes to, shared by every observer.
    */
   public final a<Integer> observeAwaitingClaimAchievementsCount() {
      return this._awaitingClaimAchievementsCount;
   }

   public final a<List<Career>> observeCareers() {
      return this._careers;
   }

   public final a<List<Banner>> observeDailyBanners() {
      return this._dailyBanners;
   }

   public final a<Long> observeDailyResetTime() {
      return this._dailyResetTime;
   }

   /**
    * Looks up one achievement by id. An empty response and a response with only unsupported
    * entries both fail with AppDataNotFoundException. Converting a fragment may fail with
    * InvalidResponseException instead.
    */
   public final a0<Achievement> queryAchievement(String achievementId) {
      n.g(achievementId, "achievementId");
      a0 found = this.apiGraphQL.getAchievements(ActiveAchievementTargetFilterInput.builder().id(achievementId).build()).map((o)(new o<List<? extends AchievementsQuery.ActiveAchievementTarget>, Achievement>() {
         public final Achievement apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws AppDataNotFoundException, InvalidResponseException {
            n.g(targets, "targets");
            Iterator iterator = targets.iterator();

            // first supported achievement in the response wins
            Achievement achievement;
            do {
               if (!iterator.hasNext()) {
                  // Reached both when the response is empty and when every entry was unsupported.
                  throw new AppDataNotFoundException("Achievement not found or not supported");
               }

               AchievementsQuery.ActiveAchievementTarget target = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.fragments().achievementFragment();
               n.f(fragment, "target.fragments().achievementFragment()");
               achievement = new Achievement(fragment);
            } while(!achievement.isSupported());

            return achievement;
         }
      })).subscribeOn(g.c.s0.a.c());
      n.f(found, "apiGraphQL.getAchievemen\u2026scribeOn(Schedulers.io())");
      return found;
   }

   /**
    * Counts the targets whose claim state equals the given one: 5 targets with 2 matching gives 2.
    * Whatever claimState is passed, the count is pushed to the awaiting-claim subject, so a query
    * for another state overwrites that value. Unlike the other queries, no scheduler is set here.
    */
   public final a0<Integer> queryAchievementClaimStatesCount(ClaimState claimState) {
      n.g(claimState, "claimState");
      a0 count = this.apiGraphQL.getAchievementClaimStatesSummary().map((o)(new o<List<? extends AchievementClaimStatesQuery.ActiveAchievementTarget>, Integer>() {
         public final Integer apply(List<? extends AchievementClaimStatesQuery.ActiveAchievementTarget> response) {
            n.g(response, "response");
            Collection targets = (Collection)response;
            Collection states = (Collection)(new ArrayList(m_2.q(targets, 10)));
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
               if (state.getClaimState() == claimState) {
                  matches = true;
               } else {
                  matches = false;
               }

               if (matches) {
                  ++matchCount;
                  // overflow guard
                  if (matchCount < 0) {
                     m_2.o();
                     throw null;
                  }
               }
            }

            return matchCount;
         }
      })).doOnSuccess((g_2)(new g_2<Integer>() {
         public final void accept(Integer it) {
            AchievementSource.this._awaitingClaimAchievementsCount.onNext(it);
         }
      }));
      n.f(count, "apiGraphQL.getAchievemen\u2026vementsCount.onNext(it) }");
      return count;
   }

   /**
    * Any error becomes a successful empty string, so callers cannot tell a failed lookup from a
    * blank title.
    */
   public final a0<String> queryAchievementTitle(String achievementId) {
      n.g(achievementId, "achievementId");
      a0<String> title = this.apiGraphQL.getAchievementTitle(achievementId).onErrorReturnItem("");
      n.f(title, "apiGraphQL.getAchievemen\u2026   .onErrorReturnItem(\"\")");
      return title;
   }

   /**
    * Returns the once-off achievements under one career with unsupported ones dropped: 4 returned
    * with 1 unsupported gives 3. No match gives an empty list, not an error as in
    * queryAchievement.
    */
   public final a0<List<Achievement>> queryAchievements(String careerId) {
      n.g(careerId, "careerId");
      ActiveAchievementTargetFilterInput filter = ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.ONCE_OFF).parentId(careerId).build();
      ApiGraphQL api = this.apiGraphQL;
      n.f(filter, "filter");
      a0 achievements = api.getAchievements(filter).map((o)(new o<List<? extends AchievementsQuery.ActiveAchievementTarget>, List<? extends Achievement>>() {
         public final List<Achievement> apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            n.g(targets, "targets");
            Collection all = (Collection)(new ArrayList(m_2.q(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               AchievementsQuery.ActiveAchievementTarget target = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.fragments().achievementFragment();
               n.f(fragment, "target.fragments().achievementFragment()");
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
      })).subscribeOn(g.c.s0.a.c());
      n.f(achievements, "apiGraphQL.getAchievemen\u2026scribeOn(Schedulers.io())");
      return achievements;
   }

   /**
    * Reads the current daily targets without drawing new ones and publishes them exactly as
    * generateDailyQuestCards does: reset time first, then banners. Keep the two in step when
    * either changes.
    */
   public final a0<BannerLayout> queryBannerLayout() {
      a0 layout = this.apiGraphQL.getAchievements(ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.DAILY).build()).map((o)(new o<List<? extends AchievementsQuery.ActiveAchievementTarget>, BannerLayout>() {
         public final BannerLayout apply(List<? extends AchievementsQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            n.g(targets, "targets");
            Collection fragments = (Collection)(new ArrayList(m_2.q(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               AchievementsQuery.ActiveAchievementTarget item = (AchievementsQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = item.fragments().achievementFragment();
               n.f(fragment, "item.fragments().achievementFragment()");
               fragments.add(fragment);
            }

            return new BannerLayout((List)fragments);
         }
      })).subscribeOn(g.c.s0.a.c()).doOnSuccess((g_2)(new g_2<BannerLayout>() {
         public final void accept(BannerLayout it) {
            AchievementSource.this._dailyResetTime.onNext(it.getDailyAchievementResetTime());
            AchievementSource.this._dailyBanners.onNext(it.getBanners());
         }
      }));
      n.f(layout, "apiGraphQL.getAchievemen\u2026anners)\n                }");
      return layout;
   }

   /**
    * Follows the same rule as queryAchievement, but for a composite target: the first supported
    * career with this id wins, and finding none fails with AppDataNotFoundException.
    */
   public final a0<Career> queryCareer(String careerId) {
      n.g(careerId, "careerId");
      a0 found = this.apiGraphQL.getCareers(ActiveAchievementTargetFilterInput.builder().composite(true).id(careerId).build()).map((o)(new o<List<? extends CareersQuery.ActiveAchievementTarget>, Career>() {
         public final Career apply(List<? extends CareersQuery.ActiveAchievementTarget> targets) throws AppDataNotFoundException, InvalidResponseException {
            n.g(targets, "targets");
            Iterator iterator = targets.iterator();

            // first supported career in the response wins
            Career career;
            do {
               if (!iterator.hasNext()) {
                  throw new AppDataNotFoundException("Career not found or not supported");
               }

               CareersQuery.ActiveAchievementTarget target = (CareersQuery.ActiveAchievementTarget)iterator.next();
               AchievementFragment fragment = target.fragments().achievementFragment();
               n.f(fragment, "target.fragments().achievementFragment()");
               career = new Career(fragment);
            } while(!career.isSupported());

            return career;
         }
      })).subscribeOn(g.c.s0.a.c());
      n.f(found, "apiGraphQL.getCareers(Ac\u2026scribeOn(Schedulers.io())");
      return found;
   }

   /**
    * Builds a map with one entry per requested id, not one per returned target. Each id takes the
    * first target with an equal id, and targets whose id was not requested are ignored. A repeated
    * id in careerIds yields a single key. For ids [a, b] with only a returned, the result is {a:
    * lite built from a, b: empty placeholder for b}. The search scans all targets once per id, so
    * cost grows with ids times targets.
    */
   public final a0<Map<String, CareerLite>> queryCareerLites(List<String> careerIds) {
      n.g(careerIds, "careerIds");
      a0 lites = this.apiGraphQL.getCareerLites(careerIds).map((o)(new o<List<? extends CareerLitesQuery.ActiveAchievementTarget>, Map<String, ? extends CareerLite>>() {
         public final Map<String, CareerLite> apply(List<? extends CareerLitesQuery.ActiveAchievementTarget> targets) {
            n.g(targets, "targets");
            Map result = (Map)(new HashMap());
            Iterator idIterator = careerIds.iterator();

            while(idIterator.hasNext()) {
               String id = (String)idIterator.next();
               Iterator targetIterator = targets.iterator();

               Object found;
               while(true) {
                  if (targetIterator.hasNext()) {
                     Object element = targetIterator.next();
                     if (!n.c(id, ((CareerLitesQuery.ActiveAchievementTarget)element).id())) {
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
                  m.a.a.c("Career " + id + " not found");
                  result.put(id, CareerLite.Companion.empty(id));
               }
            }

            return e0.q(result);
         }
      })).subscribeOn(g.c.s0.a.c());
      n.f(lites, "apiGraphQL.getCareerLite\u2026scribeOn(Schedulers.io())");
      return lites;
   }

   /**
    * Loads all once-off composite careers, keeps only the supported ones and pushes that filtered
    * list to the careers subject on success. A failure leaves the last pushed list in place.
    */
   public final a0<List<Career>> queryCareers() {
      ApiGraphQL api = this.apiGraphQL;
      ActiveAchievementTargetFilterInput input = ActiveAchievementTargetFilterInput.builder().recurrenceType(AchievementTargetRecurrenceType.ONCE_OFF).composite(true).build();
      n.f(input, "ActiveAchievementTargetF\u2026\n                .build()");
      a0 careers = api.getCareers(input).map((o)(new o<List<? extends CareersQuery.ActiveAchievementTarget>, List<? extends Career>>() {
         public final List<Career> apply(List<? extends CareersQuery.ActiveAchievementTarget> targets) throws InvalidResponseException {
            n.g(targets, "targets");
            Collection source = (Collection)targets;
            Collection destination = (Collection)(new ArrayList(m_2.q(source, 10)));
            Iterator iterator = source.iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               CareersQuery.ActiveAchievementTarget target = (CareersQuery.ActiveAchievementTarget)item;
               AchievementFragment fragment = target.fragments().achievementFragment();
               n.f(fragment, "target.fragments().achievementFragment()");
               destination.add(new Career(fragment));
            }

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
      })).subscribeOn(g.c.s0.a.c()).doOnSuccess((new g_2() {
         public void accept(Object value) {
            this.accept((List)value);
         }

         public final void accept(List list) {
            AchievementSource.this._careers.onNext(list);
         }
      }));
      n.f(careers, "apiGraphQL.getCareers(Ac\u2026s { _careers.onNext(it) }");
      return careers;
   }

   /**
    * Drops unsupported entries as queryAchievements does, but publishes nothing.
    */
   public final a0<List<Achievement>> queryNewlyCompletedAchievements() {
      a0 achievements = this.apiGraphQL.getNewlyCompletedAchievements().map((o)(new o<List<? extends CompletedAchievementsQuery.CompletedAchievementTarget>, List<? extends Achievement>>() {
         public final List<Achievement> apply(List<? extends CompletedAchievementsQuery.CompletedAchievementTarget> targets) throws InvalidResponseException {
            n.g(targets, "targets");
            Collection all = (Collection)(new ArrayList(m_2.q(targets, 10)));
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
               CompletedAchievementsQuery.CompletedAchievementTarget target = (CompletedAchievementsQuery.CompletedAchievementTarget)iterator.next();
               AchievementFragment fragment = target.fragments().achievementFragment();
               n.f(fragment, "target.fragments().achievementFragment()");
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
      })).subscribeOn(g.c.s0.a.c());
      n.f(achievements, "apiGraphQL.getNewlyCompl\u2026scribeOn(Schedulers.io())");
      return achievements;
   }

   /**
    * The result comes from the mutation's success flag. Errors from the call are passed on, not
    * mapped to false.
    */
   public final a0<Boolean> registerCompletedAchievement(String instanceId) {
      n.g(instanceId, "instanceId");
      a0 registered = this.apiGraphQL.registerCompletedAchievement(instanceId).map((o)(new o<RegisterCompletedAchievementMutation.RegisterAchievementNotified, Boolean>() {
         public final Boolean apply(RegisterCompletedAchievementMutation.RegisterAchievementNotified data) {
            n.g(data, "data");
            return n.c(data.success(), true);
         }
      })).subscribeOn(g.c.s0.a.c());
      n.f(registered, "apiGraphQL.registerCompl\u2026scribeOn(Schedulers.io())");
      return registered;
   }
}
