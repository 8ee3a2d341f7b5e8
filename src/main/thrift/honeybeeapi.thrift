namespace java com.st.honeybeeapi.thrift

service HoneybeeAPIThrift {
  i32 statusPageCount(1: string uid),
  string statusListByPage(1: i32 page, 2: string uid),
  i32 statusOrgPageCount(1: string uid, 2: string original),
  string statusListByOrg(1: i32 page, 2: string uid, 3: string original),
  string statusInfo(1: i32 page, 2: string uid, 3: string maxId, 4: string endId),
  string statusInfoBySinceId(1: string uid, 2: string sinceId),
  i32 commentPageCount(1: string uid, 2: string sinceId),
  string commentListByPage(1: string uid, 2: string sinceId, 3: i32 page, 4: string statusId),
  string commentInfo(1: string uid, 2: string sinceId, 3: i32 page, 4: string maxId, 5: string statusId),
  i32 forwardsPageCount(1: string uid, 2: string sinceId),
  string forwardListByPage(1: string uid, 2: string sinceId, 3: i32 page, 4: string statusId),
  string forwardInfo(1: string uid, 2: string sinceId, 3: i32 page, 4: string maxId, 5: string statusId),
  string forwardListByPageV2(1: string uid, 2: string sinceId, 3: i32 page, 4: string statusId),
  string forwardInfoV2(1: string uid, 2: string sinceId, 3: i32 page, 4: string maxId, 5: string statusId),
  i32 fansPageCount(1: string uid),
  string fansInfo(1: string uid, 2: i32 page),
  i32 followPageCount(1: string uid),
  string followInfo(1: string uid, 2: i32 page),
  string userInfo(1: string uid),
  string statusSearch(1: string statusContent, 2: i32 page, 3: string xsort, 4: bool scope, 5: bool vip,
      6: bool atten, 7: bool haspic, 8: bool hasvideo, 9: bool hasmusic, 10: bool haslink,
      11: string region, 12: bool timescope, 13: string start_time, 14: string end_time, 15: bool nodup),
  string getHotWeiboClass(),
  string getHotWeiboInfo(1: string classCode, 2: string timeline, 3: string page, 4: string statusId)
}
