/*
 * Maps one row of the reward table to a CortexReward, keeping the stored columns as public fields
 * that Room reads and writes directly. Amount and currency are both stored as text and converted
 * on every read.
 */
package com.daltanor.cortex.db.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.daltanor.cortex.models.CortexCurrency;
import com.daltanor.cortex.models.CortexReward;

@Entity(tableName = "reward")
public class RewardRecord implements CortexReward {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "amount_rewarded")
    public String amountRewarded;

    @ColumnInfo(name = "campaign_id")
    public String campaignId;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "reward_granted")
    public boolean rewardGranted;

    @ColumnInfo(name = "type_rewarded")
    public String typeRewarded;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "source")
    public String source;

    @Override
    public int getAmount() {
        // Parses the stored text on each call; null, non-numeric text such as "1.5", or a value
        // past the int range all land in the catch and give 0.
        try {
            return Integer.parseInt(amountRewarded);
        } catch (Throwable t) {
            return 0;
        }
    }


    @Override
    @NonNull
    public CortexCurrency getCurrency() {
        return CortexCurrency.find(typeRewarded);
    }

    @Override
    public String getSource() {
        return source;
    }
}
