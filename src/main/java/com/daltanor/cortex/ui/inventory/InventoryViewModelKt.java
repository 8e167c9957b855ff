/*
 * Orders avatar-frame cosmetics for display. sortValue maps each cosmetic's state to an
 * AvatarFrameSortValue rank, and dateForSort picks the timestamp that matters for that rank.
 * avatarFrameComparator chains the rank, that timestamp and the meta id into one ordering.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.models.api.cosmetic.Cosmetic;
import com.daltanor.cortex.models.api.cosmetic.CosmeticMeta;
import com.daltanor.cortex.models.api.cosmetic.CosmeticState;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class InventoryViewModelKt {
  // Sort value ascending, then date descending, then meta id descending
  static final Comparator<Cosmetic> avatarFrameComparator = Comparator.<Cosmetic, AvatarFrameSortValue>comparing(
      InventoryViewModelKt::sortValue, new Comparator<AvatarFrameSortValue>() {
              @Override
              public int compare(final AvatarFrameSortValue first, final AvatarFrameSortValue second) {
                  return Intrinsics.compare(first.getValue(), second.getValue());
              }
          }
  ).<Long>thenComparing(InventoryViewModelKt::dateForSort, Comparator.reverseOrder())
  .<CosmeticMeta>thenComparing(Cosmetic::getMeta, new Comparator<CosmeticMeta>() {
      @Override
      public int compare(final CosmeticMeta first, final CosmeticMeta second) {
          // Negating compareTo reverses the id order, so the larger id comes first when rank and
          // date tie.
          return first.getId().compareTo(second.getId()) * -1;
      }
  });

  /**
   * Each rank reads a different timestamp. A missing timestamp becomes 0, and under the descending
   * date order that puts the cosmetic after the dated ones of the same rank.
   */
  static final long dateForSort(final Cosmetic cosmetic) {
      final AvatarFrameSortValue sortValue = sortValue(cosmetic);
      long n;
      if (sortValue == AvatarFrameSortValue.New) {
          final Long unlockDate = cosmetic.getMeta().getUnlockDate();
          if (unlockDate != null) {
              n = unlockDate;
          }
          else {
              n = 0L;
          }
      }
      else if (sortValue == AvatarFrameSortValue.Owned) {
          final Long ownedAt = cosmetic.getOwnedAt();
          if (ownedAt != null) {
              n = ownedAt;
          }
          else {
              n = 0L;
          }
      }
      else if (sortValue == AvatarFrameSortValue.Available || sortValue == AvatarFrameSortValue.Locked) {
          final Long createdAt = cosmetic.getMeta().getCreatedAt();
          if (createdAt != null) {
              n = createdAt;
          }
          else {
              n = 0L;
          }
      }
      else {
          if (sortValue != AvatarFrameSortValue.Unknown) {
              throw new NoWhenBranchMatchedException();
          }
          // Every Unknown cosmetic gets 0, which leaves only the meta id to order them among
          // themselves.
          n = 0L;
      }
      return n;
  }

  static final AvatarFrameSortValue sortValue(final Cosmetic cosmetic) {
      final CosmeticState state = cosmetic.getState();
      AvatarFrameSortValue avatarFrameSortValue;
      // A null state ranks as Unknown, and so does any state outside the three cases handled
      // below.
      if (state != null) {
          switch (state) {
              case Owned: {
                  avatarFrameSortValue = AvatarFrameSortValue.Owned;
                  break;
              }
              case Available: {
                  AvatarFrameSortValue avatarFrameSortValue2;
                  // Only Available cosmetics can rank New; an Owned or Locked cosmetic keeps its
                  // own rank whether or not it is flagged new.
                  if (cosmetic.isNew()) {
                      avatarFrameSortValue2 = AvatarFrameSortValue.New;
                  }
                  else {
                      avatarFrameSortValue2 = AvatarFrameSortValue.Available;
                  }
                  avatarFrameSortValue = avatarFrameSortValue2;
                  break;
              }
              case Locked: {
                  avatarFrameSortValue = AvatarFrameSortValue.Locked;
                  break;
              }
              default: {
                  avatarFrameSortValue = AvatarFrameSortValue.Unknown;
                  break;
              }
          }
      }
      else {
          avatarFrameSortValue = AvatarFrameSortValue.Unknown;
      }
      return avatarFrameSortValue;
  }
}
