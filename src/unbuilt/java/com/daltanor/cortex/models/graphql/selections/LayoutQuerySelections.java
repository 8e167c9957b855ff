package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AppMeta;
import com.daltanor.cortex.models.graphql.type.CampaignMeta;
import com.daltanor.cortex.models.graphql.type.CortexFeed;
import com.daltanor.cortex.models.graphql.type.CortexFeedCategory;
import com.daltanor.cortex.models.graphql.type.CortexFeedItem;
import com.daltanor.cortex.models.graphql.type.CortexLayout;
import com.daltanor.cortex.models.graphql.type.CortexLayoutRow;
import com.daltanor.cortex.models.graphql.type.CortexLayoutRowType;
import com.daltanor.cortex.models.graphql.type.CortexResource;
import com.daltanor.cortex.models.graphql.type.CortexResourceAction;
import com.daltanor.cortex.models.graphql.type.CortexResourceActionType;
import com.daltanor.cortex.models.graphql.type.DTMeta;
import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.ResourceMeta;
import com.daltanor.cortex.models.graphql.type.RewardedPlayMeta;
import com.daltanor.cortex.models.graphql.type.StreamMeta;
import com.daltanor.cortex.models.graphql.type.TapjoyCampaignCategory;
import com.daltanor.cortex.models.graphql.type.TapjoyMeta;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;
import compiled.VariableRef;

/**
 * Selection tree for the publishedLayout query. It is built once when the class loads and shared
 * through INSTANCE. Each list holds the fields picked on one object type, and each nested list is
 * attached to the field that returns that type.
 */
public final class LayoutQuerySelections {
    public static final LayoutQuerySelections INSTANCE = new LayoutQuerySelections();
    private static final List<LibraryViewModeListener> resourceAction;
    private static final List<LibraryViewModeListener> appMeta;
    private static final List<LibraryViewModeListener> dtMeta;
    private static final List<LibraryViewModeListener> campaignMeta;
    private static final List<LibraryViewModeListener> tapjoyMeta;
    private static final List<LibraryViewModeListener> streamMeta;
    private static final List<LibraryViewModeListener> rewardedPlayMeta;
    private static final List<LibraryViewModeListener> meta;
    private static final List<LibraryViewModeListener> resource;
    private static final List<LibraryViewModeListener> items;
    private static final List<LibraryViewModeListener> feed;
    private static final List<LibraryViewModeListener> rows;
    private static final List<LibraryViewModeListener> publishedLayout;
    private static final List<LibraryViewModeListener> root;

    static {
        // Leaf lists are assigned first because each parent builder takes the child list at the
        // moment it runs. Static fields are set in textual order, so moving a parent above its
        // child would hand the parent null.
        resourceAction = Lists.listOf(new FieldSelection.Builder("id", GraphQLID.Companion.getType()).build(), new FieldSelection.Builder("title", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("actionType", CortexResourceActionType.Companion.getType()).build());
        appMeta = Lists.listOf(new FieldSelection.Builder("packageName", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("downloadUrl", GraphQLString.Companion.getType()).build());
        dtMeta = Lists.singletonList(new FieldSelection.Builder("impressionTrackingURL", GraphQLString.Companion.getType()).build());
        campaignMeta = Lists.listOf(new FieldSelection.Builder("campaignUuid", GraphQLID.Companion.getType()).build(), new FieldSelection.Builder("isClaimed", GraphQLBoolean.Companion.getType()).build(), new FieldSelection.Builder("rewardAmount", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("bannerText", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("lockedUntilLevel", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("endDate", DateTime.Companion.getType()).build(), new FieldSelection.Builder("partnerKey", GraphQLString.Companion.getType()).build());
        // userTags is a list of nullable strings. The other fields here are single nullable
        // scalars.
        tapjoyMeta = Lists.listOf(new FieldSelection.Builder("referenceId", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("placementName", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("previewBannerUrl", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("category", TapjoyCampaignCategory.Companion.getType()).build(), new FieldSelection.Builder("popupBannerUrl", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("personalizedDurationMinutes", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("displayEndDate", DateTime.Companion.getType()).build(), new FieldSelection.Builder("endsAt", DateTime.Companion.getType()).build(), new FieldSelection.Builder("userTags", StateFormatter.list(GraphQLString.Companion.getType())).build(), new FieldSelection.Builder("uuid", GraphQLID.Companion.getType()).build());
        streamMeta = Lists.listOf(new FieldSelection.Builder("id", GraphQLID.Companion.getType()).build(), new FieldSelection.Builder("description", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("url", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("totalViews", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("streamerNickname", GraphQLString.Companion.getType()).build());
        rewardedPlayMeta = Lists.singletonList(new FieldSelection.Builder("xpPerMinute", GraphQLInt.Companion.getType()).build());
        // The meta object has one sub-object per resource kind, and all six are requested at once.
        // The client gets whichever of them the server fills for a given item.
        meta = Lists.listOf(new FieldSelection.Builder("appMeta", AppMeta.Companion.getType()).selections(appMeta).build(), new FieldSelection.Builder("dtMeta", DTMeta.Companion.getType()).selections(dtMeta).build(), new FieldSelection.Builder("campaignMeta", CampaignMeta.Companion.getType()).selections(campaignMeta).build(), new FieldSelection.Builder("tapjoyMeta", TapjoyMeta.Companion.getType()).selections(tapjoyMeta).build(), new FieldSelection.Builder("streamMeta", StreamMeta.Companion.getType()).selections(streamMeta).build(), new FieldSelection.Builder("rewardedPlayMeta", RewardedPlayMeta.Companion.getType()).selections(rewardedPlayMeta).build());
        resource = Lists.listOf(new FieldSelection.Builder("title", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("imgUrl", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("meta", ResourceMeta.Companion.getType()).selections(meta).build());
        // A feed item selects both its resource action and the resource itself. Their selections
        // are built just above.
        items = Lists.listOf(new FieldSelection.Builder("resourceId", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("category", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("resourceAction", CortexResourceAction.Companion.getType()).selections(resourceAction).build(), new FieldSelection.Builder("resource", CortexResource.Companion.getType()).selections(resource).build());
        // "items" is declared as a list of CortexFeedItem, so the items selection applies to every
        // element rather than to one object.
        feed = Lists.listOf(new FieldSelection.Builder("category", CortexFeedCategory.Companion.getType()).build(), new FieldSelection.Builder("items", StateFormatter.list(CortexFeedItem.Companion.getType())).selections(items).build());
        rows = Lists.listOf(new FieldSelection.Builder("title", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("analyticsKey", GraphQLString.Companion.getType()).build(), new FieldSelection.Builder("displayType", CortexLayoutRowType.Companion.getType()).build(), new FieldSelection.Builder("feed", CortexFeed.Companion.getType()).selections(feed).build());
        // The layout holds a list of rows. Each row gets the rows selection.
        publishedLayout = Lists.singletonList(new FieldSelection.Builder("rows", StateFormatter.list(CortexLayoutRow.Companion.getType())).selections(rows).build());
        // The category argument is fixed to the literal "CORTEX" in the query itself, so callers
        // cannot change it. The installed argument is bound to the installedApps variable, so
        // callers supply that value at execution time.
        root = Lists.singletonList(new FieldSelection.Builder("publishedLayout", CortexLayout.Companion.getType()).arguments(Lists.listOf(new AchievementAdapter("category", "CORTEX", false, 4, null), new AchievementAdapter("installed", new VariableRef("installedApps"), false, 4, null))).selections(publishedLayout).build());
    }

    private LayoutQuerySelections() {
    }

    /**
     * Returns the single shared tree, so every caller gets the same list instance.
     */
    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
