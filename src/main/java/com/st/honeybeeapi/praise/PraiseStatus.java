/*
 * Collects the statuses a Weibo user has liked, one page at a time, as JSON objects.
 * getPraiseInfoList loads the page through getStatusFirst and takes the mid of its first and last
 * status as end_id and max_id. It then uses those ids to make two pagebar requests (0 and 1)
 * through getStatusByBar. Each status block is cut out with statusDivRegex and flattened by
 * convertRetOriString into a tab-separated row flagged "n" or "y"; convertToJsonObject maps those
 * rows to named keys. getPageCount estimates pages from the total like count at 45 per page.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PraiseStatus extends PraiseBase{
    
    /**
     * baseUrl1 + userId + idExtUrl1 (+ pageExtUrl1 + page) forms the page address; baseUrl2,
     * idExtUrl2 and idExtUrl3 build the pagebar address, in which userId is inserted twice.
     */
    String baseUrl1 = "http://weibo.com/p/100505";
    String baseUrl2 = "http://weibo.com/p/aj/mblog/mbloglist?domain=100505&id=100505";
    String idExtUrl1 = "/like";
    String idExtUrl2 = "&count=15&max_msign=&filtered_min_id=&pl_name=Pl_Core_LikesFeed__36&script_uri=/p/100505";
    String idExtUrl3 = "/like&feed_type=2";
    String pageExtUrl1 = "?page=";
    
    /**
     * A block that contains the feed_list_reason text div is treated as a repost and parsed with
     * regexRet instead of regexOri.
     */
    String isRetRegex = "(<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<[^>]*>.*?</div>)";
    String pageCountRegex ="<div[^>]*>.*?<ul[^>]*>.*?<li[^>]*>.*?赞过的微博<span[^>]*>.*?<p[^>]*>共(.*?)条</p>";
    /**
     * One group spanning a whole status block, from the div whose tbinfo starts with ouid= up to
     * the report link text, so each match yields one status.
     */
    String statusDivRegex = "(<div.*?tbinfo=\"ouid=.*?</div>.*?<em class=\"S_txt3\">.*?<a[^>]*>举报)";
    
    /**
     * Groups in order: ouid, mid, author title, content HTML, like count inside parentheses, the
     * path segment after the user part of the weibo.com share link (stored as charId), repost
     * count, comment count, date, source.
     */
    String regexOri = "<div.*?tbinfo=\"ouid=(.*?)\".*?mid=\"(.*?)\".*?<div class=[^>]*>.*?"
                        +"<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?"
                        +"<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?"
                        +"<a.*?href=\".*?url=http:\\/\\/weibo.com\\/.*?\\/(.*?)&mid=.*?\".*?>转发\\(?(.*?)\\)?</a>.*?"
                        +"<a[^>]*>评论\\(?(.*?)\\)?</a>.*?"
                        +"<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";
    
    /**
     * 17 groups: the whole tbinfo value, mid, omid, title, content, the em text inside the reason
     * div, then like, repost, comment, date and source of the first action bar, then like, link
     * path segment, repost, comment, date and source of the second. Both like groups keep their
     * markup, such as "(326)", which convertRetOriString reduces to digits.
     */
    String regexRet = "<div.*?tbinfo=\"(.*?)\".*?mid=\"(.*?)\".*?omid=\"(.*?)\".*?<div class=[^>]*>.*?"
                        +"<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?"
                        +"<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<em>(.*?)</em>.*?"
                        +"<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?"
                        +"<a[^>]*>转发\\(?(.*?)\\)?</a>.*?"
                        +"<a[^>]*>评论\\(?(.*?)\\)?</a>.*?"
                        +"<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>"
                        +".*?<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?"
                        +"<a.*?action-data=\".*?&url=http:\\/\\/weibo.com\\/.*?\\/(.*?)&mid=.*?\".*?>转发\\(?(.*?)\\)?</a>.*?"
                        +"<a[^>]*>评论\\(?(.*?)\\)?</a>.*?"
                        +"<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";
    
    /**
     * 返回用户的赞美
     * @param userId
     * @return
     */
    public int getPageCount(String userId, User user) throws Exception {
        // Fetches the user's like page and reads the total number of liked statuses from its
        // header; getPageCountByStr turns that total into pages.
        String openUrl = baseUrl1+userId+idExtUrl1;
        String result = getResultByUrl(openUrl, user);
        String pageCountStr = getStringByRegex(pageCountRegex, result);
        // Without the count paragraph the likes fit on one page, so "1" is used and
        // getPageCountByStr returns 1 page.
        if(pageCountStr == null){
            //如果为null，说明用户赞美说一页
            log.info(userId+" the user has one page!");
            pageCountStr = "1";
        }
        int pageCount = getPageCountByStr(pageCountStr);
        return pageCount;
    }

    /**
     * 返回用户赞美页的内容
     * @param userId
     * @param page
     * @return
     */
    public List<JSONObject> getPraiseInfoList(String userId, int page, User user) throws Exception {
        // start is kept only to log how long the three requests and the parsing take.
        long start = System.currentTimeMillis();
        List<String> resList = new ArrayList<String>();
        
        //第一步载入第一页，再根据里面的end_id和max_id载入pagebar
        List<String> firstList = getStatusFirst(userId, page, user);
        // An empty first page ends the call with null rather than an empty list, and no pagebar
        // request is made, because end_id and max_id come from its rows.
        if(firstList == null || firstList.isEmpty()){
            System.err.println("get page of "+page+" error!");
            return null;
        }
        
        // For a "y" row the mid is field 3, because convertRetOriString split the tbinfo group
        // into ouid and rouid; for an "n" row it is field 2. With a single row, end_id and max_id
        // are the same mid.
        String endStr = firstList.get(0);
        String maxStr = firstList.get(firstList.size()-1);
        String[] endArr = endStr.split("\t");
        String[] maxArr = maxStr.split("\t");
        String endId = "";
        String maxId = "";
        //解析end_id，从最新的微博
        if("y".equals(endArr[0])){
            endId = endArr[3];
        } else {
            endId = endArr[2];
        }
        //解析max_id
        if("y".equals(maxArr[0])){
            maxId = maxArr[3];
        } else {
            maxId = maxArr[2];
        }
        //载入pagebar = 0的内容
        List<String> secList = getStatusByBar(userId, page, endId, maxId, 0, user);
        //载入pagebar = 1的内容
        List<String> thrList = getStatusByBar(userId, page, endId, maxId, 1, user);
        
        // firstList is extended in place, so the order is first-page rows, then pagebar 0, then
        // pagebar 1.
        firstList.addAll(secList);
        firstList.addAll(thrList);
        
        //检查耗时
        long end = System.currentTimeMillis();
        log.info(userId+" the page of "+page+" size is "+firstList.size()+"----"+secList.size()+","+thrList.size()+
                " and use time "+(end-start));
        
        resList.addAll(firstList);
        
        List<JSONObject> resList2 = convertToJsonObject(userId,resList);
        
        return resList2;
    }
    
    /**
     * Maps each tab-split row by position: an "n" row needs 11 fields (0–10), a "y" row 19 (0–18),
     * and rows with any other flag are dropped. For "y" rows, fields 8–12 come from regexRet's
     * first action bar and go under keys ending in R, and fields 13–18 come from the second; both
     * text fields go through filterHtmlString.
     */
    List<JSONObject> convertToJsonObject(String userId, List<String> list) throws Exception{
        List<JSONObject> resList = new ArrayList<JSONObject>();
        for(String str : list){
            String[] tmpArr = str.split("\t");
            if("n".equals(tmpArr[0])){
                JSONObject obj = new JSONObject();
                obj.put("userId", userId);
                obj.put("isRet", tmpArr[0]);
                obj.put("statusUserId", tmpArr[1]);
                obj.put("mid", tmpArr[2]);
                obj.put("name", tmpArr[3]);
                obj.put("text", filterHtmlString(tmpArr[4]));
                obj.put("praiseCount", tmpArr[5]);
                obj.put("charId", tmpArr[6]);
                obj.put("retCount", tmpArr[7]);
                obj.put("cmtCount", tmpArr[8]);
                obj.put("time", tmpArr[9]);
                obj.put("src", tmpArr[10]);
                resList.add(obj);
            } else if("y".equals(tmpArr[0])){
                JSONObject obj = new JSONObject();
                obj.put("userId", userId);
                obj.put("isRet", tmpArr[0]);
                obj.put("statusUserId", tmpArr[1]);
                obj.put("rootUserId", tmpArr[2]);
                
                obj.put("mid", tmpArr[3]);
                obj.put("rmid", tmpArr[4]);
                obj.put("name", tmpArr[5]);
                obj.put("text", filterHtmlString(tmpArr[6]));
                obj.put("rtext", filterHtmlString(tmpArr[7]));
                obj.put("praiseCountR", tmpArr[8]);
                obj.put("retCountR", tmpArr[9]);
                obj.put("cmtCountR", tmpArr[10]);
                obj.put("timeR", tmpArr[11]);
                obj.put("srcR", tmpArr[12]);
                
                obj.put("praiseCount", tmpArr[13]);
                obj.put("charId", tmpArr[14]);
                obj.put("retCount", tmpArr[15]);
                obj.put("cmtCount", tmpArr[16]);
                obj.put("time", tmpArr[17]);
                obj.put("src", tmpArr[18]);
                resList.add(obj);
            }
        }
        return resList;
    }
    
    /**
     * Loads the ordinary like page for the given page number and keeps only blocks that
     * convertRetOriString could parse, so the list can be shorter than the number of blocks, or
     * empty.
     */
    List<String> getStatusFirst(String userId,int page, User user) throws Exception{
        String openUrl = baseUrl1+userId+idExtUrl1+pageExtUrl1+page;
        List<String> list = new ArrayList<String>();
        List<String> list1 = super.getPraiseThingsByUrl(
                statusDivRegex, openUrl, 1, user);
        for(String t1 : list1){
            String str = convertRetOriString(t1);
            if(str != null){
                list.add(str);
            }
        }
        return list;
    
    }
    /**
     * Same extraction as getStatusFirst against the mbloglist endpoint. For userId U, page 2 and
     * pagebar 0, the address ends in
     * "script_uri=/p/100505U/like&feed_type=2&page=2&max_id=M&end_id=E&pagebar=0".
     */
    List<String> getStatusByBar(String userId,int page,String endId,String maxId,int pageBar, User user) throws Exception{
        //拼接pagebar请求的地址
        String openUrl = baseUrl2+userId+"&pre_page="+page
                        +idExtUrl2+userId+idExtUrl3
                        +"&page="+page+"&max_id="+maxId+"&end_id="+endId+"&pagebar="+pageBar;
        List<String> list = new ArrayList<String>();
        List<String> list1 = super.getPraiseThingsByUrl(
                statusDivRegex, openUrl, 1, user);
        for(String t1 : list1){
            String str = convertRetOriString(t1);
            if(str != null){
                list.add(str);
            }
        }
        return list;
    }
    
    /**
     * 将该条微博变为内容
     * @param text
     * @return
     */
    private String convertRetOriString(String text) throws Exception{
        //判断是否包含外层微博内容
        boolean isR = super.getBooleanByRegex(isRetRegex, text);
        String str = "";
        if(isR){
            // 17 is regexRet's group count; a null result is passed on, so the caller leaves the
            // block out.
            str = super.getPraiseThingsStr(regexRet, text, 17);
            if(str == null){
                return null;
            }
            //因为该表中的部分数据是(12w)等字段，所以需要特殊处理
            StringBuffer sb = new StringBuffer("");
            // The loop rebuilds the row with two changes: index 0, the whole tbinfo value, becomes
            // the two fields ouid and rouid, and indexes 6 and 11, the like counts, are cut to
            // their digits. This gives 18 fields from 17 groups, and 19 with the "y" flag.
            String[] arr = str.split("\t");
            for(int i=0;i<arr.length;i++){
                if(i == 6){
                    //赞的(326)
                    String tmpStr = getNumberByReg(arr[i]);
                    sb.append(tmpStr+"\t");
                } else if(i == 11){
                    //赞的(326)
                    String tmpStr = getNumberByReg(arr[i]);
                    sb.append(tmpStr+"\t");
                } else if(i == 0){
                    //解析ouid和rouid
                    String add1a = getStringByRegex(".*?ouid.*?=(.*?)&",arr[i]);
                    String add1b = getStringByRegex(".*?rouid.*?=([0-9]*)", arr[i]);
                    String tmpStr = add1a+"\t"+add1b;
                    sb.append(tmpStr+"\t");
                } else if(i==arr.length-1){
                    sb.append(arr[i]);
                } else {
                    sb.append(arr[i]+"\t");
                }
            }
            //修改第一个字段，以便区分正文和转发的
            str = "y\t"+sb.toString();
        } else {
            // regexOri has 10 groups. With the "n" flag this gives the 11 fields that
            // convertToJsonObject reads. A block that fits neither pattern gives null and is left out.
            String ori = super.getPraiseThingsStr(regexOri, text,10);
            str = ori == null ? null : "n\t"+ori;
        }
        return str;
    }
    
    /**
     * Returns the digits of the first parenthesized number: "(326)" gives "326", "()" gives an
     * empty string, and text with no parentheses gives "0".
     */
    private static String getNumberByReg(String text) throws Exception{
        String regex = "\\(([0-9]*?)\\)";  
        StringBuffer buf = new StringBuffer();
        buf.append(text);
        Pattern pattern = Pattern.compile(regex);   
        Matcher matcher = pattern.matcher(buf.toString());
        //取括号中的数字，没有则返回"0"
        if(matcher.find()){
            String add1 = matcher.group(1);
            return add1;
        }
        return "0";
    }
    
    /**
     * Divides the total by 45 statuses per page and rounds up: "100" gives 2 plus 1 for the
     * remainder 10, so 3; "90" gives exactly 2; "1" gives 1. Null or empty gives 0, and
     * non-numeric text makes parseInt throw NumberFormatException.
     */
    private static int getPageCountByStr(final String pageCountStr){
        if(pageCountStr == null || "".equals(pageCountStr)){
            return 0;
        } else {
            int allCount = Integer.parseInt(pageCountStr);
            int pageCount = 1;
            int size = 45;
            pageCount = allCount/size; 
            if(allCount%size != 0){
                pageCount++;
            }
            return pageCount;
        }
    }

    /**
     * Manual run for one fixed user id that prints the JSON objects of page 1.
     */
    public static void main(String[] args) throws Exception{
        String userId = "1234567890";
        PraiseStatus book = new PraiseStatus();
        Object obj = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
        System.out.println(obj);
    }

}
