/*
 * Builds, once when the class loads, the tree of Apollo compiled selections for the layout
 * request. The root field publishedLayout takes a fixed category and a variable-bound installed
 * argument. Below it sit rows, each row's feed, the feed's items, and each item's action and
 * resource, down to six kinds of resource meta. Each static list holds one level of that tree, and
 * a parent level points at its child list through selections(...), so the static block assigns the
 * leaves first and the root last. Callers reach the whole tree only through getRoot on INSTANCE.
 */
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

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledVariable;

public final class LayoutQuerySelections {
    /**
     * The single shared instance. Its private constructor is empty, so all state lives in the
     * static lists and this object only gives access to getRoot.
     */
    public static final LayoutQuerySelections INSTANCE = new LayoutQuerySelections();
    /**
     * Each list holds the fields selected at one level and is named after the field it belongs to.
     * Only root is handed out; every other list is reached by walking down from it.
     */
    private static final List<CompiledSelection> resourceAction;
    private static final List<CompiledSelection> appMeta;
    private static final List<CompiledSelection> dtMeta;
    private static final List<CompiledSelection> campaignMeta;
    private static final List<CompiledSelection> tapjoyMeta;
    private static final List<CompiledSelection> streamMeta;
    private static final List<CompiledSelection> rewardedPlayMeta;
    private static final List<CompiledSelection> meta;
    private static final List<CompiledSelection> resource;
    private static final List<CompiledSelection> items;
    private static final List<CompiledSelection> feed;
    private static final List<CompiledSelection> rows;
    private static final List<CompiledSelection> publishedLayout;
    private static final List<CompiledSelection> root;

    static {
        // Leaf levels are assigned first on purpose. Static initializers run top to bottom, so a
        // parent built with selections(x) before x is assigned would capture null instead of the
        // child list. None of these fields is wrapped in CompiledNotNullType, so each may come
        // back null.
        resourceAction = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("title", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("actionType", CortexResourceActionType.Companion.getType()).build());
        appMeta = CollectionsKt.listOf(new CompiledField.Builder("packageName", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("downloadUrl", GraphQLString.Companion.getType()).build());
        dtMeta = CollectionsKt.listOf(new CompiledField.Builder("impressionTrackingURL", GraphQLString.Companion.getType()).build());
        // The seven campaign fields mix scalar types. endDate uses the DateTime scalar rather than
        // a string, so whatever adapter is registered for DateTime decides how it is parsed.
        campaignMeta = CollectionsKt.listOf(new CompiledField.Builder("campaignUuid", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("isClaimed", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("rewardAmount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("bannerText", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("lockedUntilLevel", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("endDate", DateTime.Companion.getType()).build(), new CompiledField.Builder("partnerKey", GraphQLString.Companion.getType()).build());
        // userTags is wrapped in CompiledListType, which makes it a list of strings. It is the
        // only list-valued field among the meta selections.
        tapjoyMeta = CollectionsKt.listOf(new CompiledField.Builder("referenceId", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("placementName", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("previewBannerUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("category", TapjoyCampaignCategory.Companion.getType()).build(), new CompiledField.Builder("popupBannerUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("personalizedDurationMinutes", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("displayEndDate", DateTime.Companion.getType()).build(), new CompiledField.Builder("endsAt", DateTime.Companion.getType()).build(), new CompiledField.Builder("userTags", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("uuid", GraphQLID.Companion.getType()).build());
        streamMeta = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("description", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("url", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("totalViews", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("streamerNickname", GraphQLString.Companion.getType()).build());
        rewardedPlayMeta = CollectionsKt.listOf(new CompiledField.Builder("xpPerMinute", GraphQLInt.Companion.getType()).build());
        // Groups the six meta kinds as sibling object fields, each with its own child list. One
        // resource can therefore carry any mix of them. For example, a response path is
        // resource.meta.tapjoyMeta.userTags.
        meta = CollectionsKt.listOf(new CompiledField.Builder("appMeta", AppMeta.Companion.getType()).selections(appMeta).build(), new CompiledField.Builder("dtMeta", DTMeta.Companion.getType()).selections(dtMeta).build(), new CompiledField.Builder("campaignMeta", CampaignMeta.Companion.getType()).selections(campaignMeta).build(), new CompiledField.Builder("tapjoyMeta", TapjoyMeta.Companion.getType()).selections(tapjoyMeta).build(), new CompiledField.Builder("streamMeta", StreamMeta.Companion.getType()).selections(streamMeta).build(), new CompiledField.Builder("rewardedPlayMeta", RewardedPlayMeta.Companion.getType()).selections(rewardedPlayMeta).build());
        // Needs meta to be assigned already, because the meta field links to that list.
        resource = CollectionsKt.listOf(new CompiledField.Builder("title", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("imgUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("meta", ResourceMeta.Companion.getType()).selections(meta).build());
        // This category is a plain String. It is distinct from the feed-level category on the next
        // line, which is typed CortexFeedCategory; field names are scoped to their parent level.
        items = CollectionsKt.listOf(new CompiledField.Builder("resourceId", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("category", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("resourceAction", CortexResourceAction.Companion.getType()).selections(resourceAction).build(), new CompiledField.Builder("resource", CortexResource.Companion.getType()).selections(resource).build());
        // items is a list of CortexFeedItem, and every element in it gets the same four-field item
        // selection.
        feed = CollectionsKt.listOf(new CompiledField.Builder("category", CortexFeedCategory.Companion.getType()).build(), new CompiledField.Builder("items", new CompiledListType(CortexFeedItem.Companion.getType())).selections(items).build());
        // displayType is typed CortexLayoutRowType, the row's own enum-like type, while title and
        // analyticsKey are plain strings.
        rows = CollectionsKt.listOf(new CompiledField.Builder("title", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("analyticsKey", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("displayType", CortexLayoutRowType.Companion.getType()).build(), new CompiledField.Builder("feed", CortexFeed.Companion.getType()).selections(feed).build());
        // rows is a list, so each CortexLayoutRow in the layout is read with the same four-field
        // row selection.
        publishedLayout = CollectionsKt.listOf(new CompiledField.Builder("rows", new CompiledListType(CortexLayoutRow.Companion.getType())).selections(rows).build());
        // category is fixed to the literal "CORTEX" inside the tree. installed is a
        // CompiledVariable named installedApps, resolved from the operation's variables when it
        // runs. Argument and variable names differ, so a rename must keep this pairing. Example
        // full path: publishedLayout.rows[0].feed.items[2].resource.meta.appMeta.packageName.
        root = CollectionsKt.listOf(new CompiledField.Builder("publishedLayout", CortexLayout.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("category", "CORTEX", false), new CompiledArgument("installed", new CompiledVariable("installedApps"), false))).selections(publishedLayout).build());
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private LayoutQuerySelections() {
    }

    /**
     * Returns the same static list on every call; any walk over the layout selection starts here.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
