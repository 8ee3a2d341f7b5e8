/*
 * Builds one int lookup table per request or response _Fields enum of HoneybeeAPIThrift, so code
 * that switches over those enums can get a fixed case number from a constant's ordinal. Each table
 * is sized to its enum's values().length and filled once, when this class is initialized; slots
 * that are never assigned stay 0. Reading code indexes a table with field.ordinal() and switches
 * on the stored number, so the case numbers set here, not the ordinals, decide which branch runs.
 * Every store is wrapped so that a constant missing from the loaded enum leaves its slot at 0
 * instead of failing class initialization.
 */
package com.st.honeybeeapi.thrift;

// Maps the ordinals of each generated _Fields enum to the case indices used in switch statements.
class HoneybeeAPIThriftSwitchMaps {
    /**
     * The forty-four arrays below are package-private blank finals. Java requires each one to be
     * assigned exactly once, either in its declaration or in the static block. final fixes only
     * the array reference, not the elements, so any code in this package could still overwrite a
     * case number.
     */
    static final int[] statusPageCountArgsFields;
    static final int[] statusPageCountResultFields;
    static final int[] statusListByPageArgsFields;
    static final int[] statusListByPageResultFields;
    static final int[] statusOrgPageCountArgsFields;
    static final int[] statusOrgPageCountResultFields;
    static final int[] statusListByOrgArgsFields;
    static final int[] statusListByOrgResultFields;
    static final int[] statusInfoArgsFields;
    /**
     * A table is only useful with the enum it was built from: indexing it with a constant of
     * another _Fields enum picks a slot by that other enum's ordinal and can return an unrelated
     * case number or throw ArrayIndexOutOfBoundsException.
     */
    static final int[] statusInfoResultFields;
    static final int[] statusInfoBySinceIdArgsFields;
    static final int[] statusInfoBySinceIdResultFields;
    static final int[] commentPageCountArgsFields;
    static final int[] commentPageCountResultFields;
    static final int[] commentListByPageArgsFields;
    static final int[] commentListByPageResultFields;
    static final int[] commentInfoArgsFields;
    static final int[] commentInfoResultFields;
    static final int[] forwardsPageCountArgsFields;
    static final int[] forwardsPageCountResultFields;
    static final int[] forwardListByPageArgsFields;
    static final int[] forwardListByPageResultFields;
    static final int[] forwardInfoArgsFields;
    static final int[] forwardInfoResultFields;
    static final int[] forwardListByPageV2ArgsFields;
    static final int[] forwardListByPageV2ResultFields;
    static final int[] forwardInfoV2ArgsFields;
    static final int[] forwardInfoV2ResultFields;
    static final int[] fansPageCountArgsFields;
    static final int[] fansPageCountResultFields;
    static final int[] fansInfoArgsFields;
    static final int[] fansInfoResultFields;
    static final int[] followPageCountArgsFields;
    static final int[] followPageCountResultFields;
    static final int[] followInfoArgsFields;
    static final int[] followInfoResultFields;
    static final int[] userInfoArgsFields;
    static final int[] userInfoResultFields;
    /**
     * This is the largest table. Fifteen search-argument constants are mapped to cases 1 through
     * 15 in the static block.
     */
    static final int[] statusSearchArgsFields;
    static final int[] statusSearchResultFields;
    /**
     * This table is allocated in the static block, but no constant of its enum is given a case
     * number. Every lookup through it yields 0.
     */
    static final int[] getHotWeiboClassArgsFields;
    static final int[] getHotWeiboClassResultFields;
    static final int[] getHotWeiboInfoArgsFields;
    /**
     * Unlike the rest, this table is allocated in its own declaration. Java runs static
     * initializers in textual order, so this allocation happens before the static block, and the
     * first store below finds the array already in place.
     */
    static final int[] getHotWeiboInfoResultFields = new int[HoneybeeAPIThrift.getHotWeiboInfo_result._Fields.values().length];

    static {
        // Each try block maps one constant: ordinal() picks the slot and the literal is the case
        // number. If the loaded _Fields enum has no constant of that name, resolving it throws
        // NoSuchFieldError. The catch swallows it, and that slot keeps its default 0, a value no
        // mapping in this class uses.
        try {
            // Every result table in this class maps only SUCCESS, always to case 1. Any other
            // constant a result enum has leaves its slot at 0.
            getHotWeiboInfoResultFields[HoneybeeAPIThrift.getHotWeiboInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // Each table is allocated immediately before its stores, because a blank final must be
        // definitely assigned before an element store can use it. Apart from that, the order
        // between tables does not affect the result.
        getHotWeiboInfoArgsFields = new int[HoneybeeAPIThrift.getHotWeiboInfo_args._Fields.values().length];
        try {
            getHotWeiboInfoArgsFields[HoneybeeAPIThrift.getHotWeiboInfo_args._Fields.CLASS_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Cases follow the order of the stores, not the enum's ordinals: TIMELINE gets 2
            // wherever its ordinal falls in getHotWeiboInfo_args._Fields.
            getHotWeiboInfoArgsFields[HoneybeeAPIThrift.getHotWeiboInfo_args._Fields.TIMELINE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            getHotWeiboInfoArgsFields[HoneybeeAPIThrift.getHotWeiboInfo_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            getHotWeiboInfoArgsFields[HoneybeeAPIThrift.getHotWeiboInfo_args._Fields.STATUS_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        getHotWeiboClassResultFields = new int[HoneybeeAPIThrift.getHotWeiboClass_result._Fields.values().length];
        try {
            getHotWeiboClassResultFields[HoneybeeAPIThrift.getHotWeiboClass_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The argument table for getHotWeiboClass gets its enum's length and no stores, so it
        // stays all zeros, matching the declaration note above.
        getHotWeiboClassArgsFields = new int[HoneybeeAPIThrift.getHotWeiboClass_args._Fields.values().length];
        statusSearchResultFields = new int[HoneybeeAPIThrift.statusSearch_result._Fields.values().length];
        try {
            statusSearchResultFields[HoneybeeAPIThrift.statusSearch_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // Worked example: if NODUP were at ordinal 14 and XSORT at ordinal 2, then
        // statusSearchArgsFields[14] would hold 15 and statusSearchArgsFields[2] would hold 3. A
        // switch on statusSearchArgsFields[f.ordinal()] would then reach case 15 for NODUP and
        // case 3 for XSORT.
        statusSearchArgsFields = new int[HoneybeeAPIThrift.statusSearch_args._Fields.values().length];
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.STATUS_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.PAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.XSORT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.SCOPE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        // VIP, ATTEN and the four HAS* flags take the consecutive cases 5 through 10. Inserting a
        // store in the middle of this run would shift nothing else, because every literal is
        // written out explicitly.
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.VIP.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.ATTEN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.HASPIC.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.HASVIDEO.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.HASMUSIC.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.HASLINK.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.REGION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        // TIMESCOPE, START_TIME and END_TIME take cases 12, 13 and 14, and NODUP closes the table
        // at 15.
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.TIMESCOPE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.START_TIME.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.END_TIME.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusSearchArgsFields[HoneybeeAPIThrift.statusSearch_args._Fields.NODUP.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        userInfoResultFields = new int[HoneybeeAPIThrift.userInfo_result._Fields.values().length];
        try {
            userInfoResultFields[HoneybeeAPIThrift.userInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The userInfo argument table maps only UID, to case 1.
        userInfoArgsFields = new int[HoneybeeAPIThrift.userInfo_args._Fields.values().length];
        try {
            userInfoArgsFields[HoneybeeAPIThrift.userInfo_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        followInfoResultFields = new int[HoneybeeAPIThrift.followInfo_result._Fields.values().length];
        try {
            followInfoResultFields[HoneybeeAPIThrift.followInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The follow and fans argument tables share one layout: UID is case 1 and PAGE is case 2.
        // A switch written for one of them therefore reads the same case numbers from the other
        // table, but each table must still be indexed with its own enum's ordinals.
        followInfoArgsFields = new int[HoneybeeAPIThrift.followInfo_args._Fields.values().length];
        try {
            followInfoArgsFields[HoneybeeAPIThrift.followInfo_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            followInfoArgsFields[HoneybeeAPIThrift.followInfo_args._Fields.PAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        followPageCountResultFields = new int[HoneybeeAPIThrift.followPageCount_result._Fields.values().length];
        try {
            followPageCountResultFields[HoneybeeAPIThrift.followPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The page-count argument tables for follow and fans map only UID, to case 1.
        followPageCountArgsFields = new int[HoneybeeAPIThrift.followPageCount_args._Fields.values().length];
        try {
            followPageCountArgsFields[HoneybeeAPIThrift.followPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        fansInfoResultFields = new int[HoneybeeAPIThrift.fansInfo_result._Fields.values().length];
        try {
            fansInfoResultFields[HoneybeeAPIThrift.fansInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        fansInfoArgsFields = new int[HoneybeeAPIThrift.fansInfo_args._Fields.values().length];
        try {
            fansInfoArgsFields[HoneybeeAPIThrift.fansInfo_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            fansInfoArgsFields[HoneybeeAPIThrift.fansInfo_args._Fields.PAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        fansPageCountResultFields = new int[HoneybeeAPIThrift.fansPageCount_result._Fields.values().length];
        try {
            fansPageCountResultFields[HoneybeeAPIThrift.fansPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        fansPageCountArgsFields = new int[HoneybeeAPIThrift.fansPageCount_args._Fields.values().length];
        try {
            fansPageCountArgsFields[HoneybeeAPIThrift.fansPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        forwardInfoV2ResultFields = new int[HoneybeeAPIThrift.forwardInfoV2_result._Fields.values().length];
        try {
            forwardInfoV2ResultFields[HoneybeeAPIThrift.forwardInfoV2_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The forwardInfoV2, forwardInfo and commentInfo argument tables use one five-field
        // layout: UID 1, SINCE_ID 2, PAGE 3, MAX_ID 4, STATUS_ID 5.
        forwardInfoV2ArgsFields = new int[HoneybeeAPIThrift.forwardInfoV2_args._Fields.values().length];
        try {
            forwardInfoV2ArgsFields[HoneybeeAPIThrift.forwardInfoV2_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoV2ArgsFields[HoneybeeAPIThrift.forwardInfoV2_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoV2ArgsFields[HoneybeeAPIThrift.forwardInfoV2_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoV2ArgsFields[HoneybeeAPIThrift.forwardInfoV2_args._Fields.MAX_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoV2ArgsFields[HoneybeeAPIThrift.forwardInfoV2_args._Fields.STATUS_ID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        forwardListByPageV2ResultFields = new int[HoneybeeAPIThrift.forwardListByPageV2_result._Fields.values().length];
        try {
            forwardListByPageV2ResultFields[HoneybeeAPIThrift.forwardListByPageV2_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The list-by-page argument tables for forwards and comments have no MAX_ID mapping, so
        // STATUS_ID is case 4 here but case 5 in the Info tables. Case numbers hold only within a
        // single table.
        forwardListByPageV2ArgsFields = new int[HoneybeeAPIThrift.forwardListByPageV2_args._Fields.values().length];
        try {
            forwardListByPageV2ArgsFields[HoneybeeAPIThrift.forwardListByPageV2_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageV2ArgsFields[HoneybeeAPIThrift.forwardListByPageV2_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageV2ArgsFields[HoneybeeAPIThrift.forwardListByPageV2_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageV2ArgsFields[HoneybeeAPIThrift.forwardListByPageV2_args._Fields.STATUS_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        // forwardInfo repeats the forwardInfoV2 mappings constant for constant. The two tables
        // stay separate because they are indexed by the ordinals of different enums.
        forwardInfoResultFields = new int[HoneybeeAPIThrift.forwardInfo_result._Fields.values().length];
        try {
            forwardInfoResultFields[HoneybeeAPIThrift.forwardInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        forwardInfoArgsFields = new int[HoneybeeAPIThrift.forwardInfo_args._Fields.values().length];
        try {
            forwardInfoArgsFields[HoneybeeAPIThrift.forwardInfo_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoArgsFields[HoneybeeAPIThrift.forwardInfo_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoArgsFields[HoneybeeAPIThrift.forwardInfo_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoArgsFields[HoneybeeAPIThrift.forwardInfo_args._Fields.MAX_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardInfoArgsFields[HoneybeeAPIThrift.forwardInfo_args._Fields.STATUS_ID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        forwardListByPageResultFields = new int[HoneybeeAPIThrift.forwardListByPage_result._Fields.values().length];
        try {
            forwardListByPageResultFields[HoneybeeAPIThrift.forwardListByPage_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The forwardListByPage table mirrors forwardListByPageV2: UID, SINCE_ID, PAGE and
        // STATUS_ID take cases 1 to 4.
        forwardListByPageArgsFields = new int[HoneybeeAPIThrift.forwardListByPage_args._Fields.values().length];
        try {
            forwardListByPageArgsFields[HoneybeeAPIThrift.forwardListByPage_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageArgsFields[HoneybeeAPIThrift.forwardListByPage_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageArgsFields[HoneybeeAPIThrift.forwardListByPage_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardListByPageArgsFields[HoneybeeAPIThrift.forwardListByPage_args._Fields.STATUS_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        forwardsPageCountResultFields = new int[HoneybeeAPIThrift.forwardsPageCount_result._Fields.values().length];
        try {
            forwardsPageCountResultFields[HoneybeeAPIThrift.forwardsPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The forwardsPageCount, commentPageCount and statusInfoBySinceId argument tables share
        // the two-field layout UID 1, SINCE_ID 2.
        forwardsPageCountArgsFields = new int[HoneybeeAPIThrift.forwardsPageCount_args._Fields.values().length];
        try {
            forwardsPageCountArgsFields[HoneybeeAPIThrift.forwardsPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            forwardsPageCountArgsFields[HoneybeeAPIThrift.forwardsPageCount_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        commentInfoResultFields = new int[HoneybeeAPIThrift.commentInfo_result._Fields.values().length];
        try {
            commentInfoResultFields[HoneybeeAPIThrift.commentInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // commentInfo uses the same five-case layout as forwardInfo, with MAX_ID at 4 and
        // STATUS_ID at 5.
        commentInfoArgsFields = new int[HoneybeeAPIThrift.commentInfo_args._Fields.values().length];
        try {
            commentInfoArgsFields[HoneybeeAPIThrift.commentInfo_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentInfoArgsFields[HoneybeeAPIThrift.commentInfo_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentInfoArgsFields[HoneybeeAPIThrift.commentInfo_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentInfoArgsFields[HoneybeeAPIThrift.commentInfo_args._Fields.MAX_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentInfoArgsFields[HoneybeeAPIThrift.commentInfo_args._Fields.STATUS_ID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        commentListByPageResultFields = new int[HoneybeeAPIThrift.commentListByPage_result._Fields.values().length];
        try {
            commentListByPageResultFields[HoneybeeAPIThrift.commentListByPage_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // commentListByPage uses the four-case layout of the forward list tables, with STATUS_ID
        // at 4.
        commentListByPageArgsFields = new int[HoneybeeAPIThrift.commentListByPage_args._Fields.values().length];
        try {
            commentListByPageArgsFields[HoneybeeAPIThrift.commentListByPage_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentListByPageArgsFields[HoneybeeAPIThrift.commentListByPage_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentListByPageArgsFields[HoneybeeAPIThrift.commentListByPage_args._Fields.PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentListByPageArgsFields[HoneybeeAPIThrift.commentListByPage_args._Fields.STATUS_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        commentPageCountResultFields = new int[HoneybeeAPIThrift.commentPageCount_result._Fields.values().length];
        try {
            commentPageCountResultFields[HoneybeeAPIThrift.commentPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        commentPageCountArgsFields = new int[HoneybeeAPIThrift.commentPageCount_args._Fields.values().length];
        try {
            commentPageCountArgsFields[HoneybeeAPIThrift.commentPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            commentPageCountArgsFields[HoneybeeAPIThrift.commentPageCount_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        statusInfoBySinceIdResultFields = new int[HoneybeeAPIThrift.statusInfoBySinceId_result._Fields.values().length];
        try {
            statusInfoBySinceIdResultFields[HoneybeeAPIThrift.statusInfoBySinceId_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // statusInfoBySinceId maps UID to 1 and SINCE_ID to 2, the same layout as the page-count
        // tables above.
        statusInfoBySinceIdArgsFields = new int[HoneybeeAPIThrift.statusInfoBySinceId_args._Fields.values().length];
        try {
            statusInfoBySinceIdArgsFields[HoneybeeAPIThrift.statusInfoBySinceId_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusInfoBySinceIdArgsFields[HoneybeeAPIThrift.statusInfoBySinceId_args._Fields.SINCE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        statusInfoResultFields = new int[HoneybeeAPIThrift.statusInfo_result._Fields.values().length];
        try {
            statusInfoResultFields[HoneybeeAPIThrift.statusInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // The status tables reverse the leading order: PAGE is case 1 and UID is case 2, while the
        // forward and comment tables give UID case 1. This table ends with MAX_ID at 3 and END_ID
        // at 4, and has no STATUS_ID.
        statusInfoArgsFields = new int[HoneybeeAPIThrift.statusInfo_args._Fields.values().length];
        try {
            statusInfoArgsFields[HoneybeeAPIThrift.statusInfo_args._Fields.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusInfoArgsFields[HoneybeeAPIThrift.statusInfo_args._Fields.UID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusInfoArgsFields[HoneybeeAPIThrift.statusInfo_args._Fields.MAX_ID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusInfoArgsFields[HoneybeeAPIThrift.statusInfo_args._Fields.END_ID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        statusListByOrgResultFields = new int[HoneybeeAPIThrift.statusListByOrg_result._Fields.values().length];
        try {
            statusListByOrgResultFields[HoneybeeAPIThrift.statusListByOrg_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // statusListByOrg adds ORIGINAL after PAGE and UID, so ORIGINAL is case 3 here. In
        // statusOrgPageCount, which has no PAGE mapping, ORIGINAL is case 2.
        statusListByOrgArgsFields = new int[HoneybeeAPIThrift.statusListByOrg_args._Fields.values().length];
        try {
            statusListByOrgArgsFields[HoneybeeAPIThrift.statusListByOrg_args._Fields.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusListByOrgArgsFields[HoneybeeAPIThrift.statusListByOrg_args._Fields.UID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusListByOrgArgsFields[HoneybeeAPIThrift.statusListByOrg_args._Fields.ORIGINAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        statusOrgPageCountResultFields = new int[HoneybeeAPIThrift.statusOrgPageCount_result._Fields.values().length];
        try {
            statusOrgPageCountResultFields[HoneybeeAPIThrift.statusOrgPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // statusOrgPageCount maps UID to 1 and ORIGINAL to 2.
        statusOrgPageCountArgsFields = new int[HoneybeeAPIThrift.statusOrgPageCount_args._Fields.values().length];
        try {
            statusOrgPageCountArgsFields[HoneybeeAPIThrift.statusOrgPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusOrgPageCountArgsFields[HoneybeeAPIThrift.statusOrgPageCount_args._Fields.ORIGINAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        statusListByPageResultFields = new int[HoneybeeAPIThrift.statusListByPage_result._Fields.values().length];
        try {
            statusListByPageResultFields[HoneybeeAPIThrift.statusListByPage_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // statusListByPage keeps only the PAGE 1, UID 2 pair of the status layout.
        statusListByPageArgsFields = new int[HoneybeeAPIThrift.statusListByPage_args._Fields.values().length];
        try {
            statusListByPageArgsFields[HoneybeeAPIThrift.statusListByPage_args._Fields.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusListByPageArgsFields[HoneybeeAPIThrift.statusListByPage_args._Fields.UID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        statusPageCountResultFields = new int[HoneybeeAPIThrift.statusPageCount_result._Fields.values().length];
        try {
            statusPageCountResultFields[HoneybeeAPIThrift.statusPageCount_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // This is the last assignment, so once the block ends every one of the forty-four fields
        // is set. The JVM runs this initialization once, on first use of the class, and blocks
        // concurrent users until it finishes. Any exception other than NoSuchFieldError, for
        // example from an enum's own initialization, escapes as ExceptionInInitializerError, and
        // later uses of this class then fail with NoClassDefFoundError.
        statusPageCountArgsFields = new int[HoneybeeAPIThrift.statusPageCount_args._Fields.values().length];
        try {
            statusPageCountArgsFields[HoneybeeAPIThrift.statusPageCount_args._Fields.UID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
    }
}
