/*
 * Reads who liked a status, addressed by the mid passed as uid, from the aj/like/big endpoint.
 * getPageCount fetches page 1 and reads the totalpage value from the response text.
 * getPraiseInfoList fetches one page and extracts, for each liker, the id from the /u/ link and
 * the image title.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;

import java.util.List;

public class PraiseStatusUsers extends PraiseBase{

    public int getPageCount(String uid, User user) throws Exception {
        String openUrl = "http://weibo.com/aj/like/big?_wv=5&mid="+uid+"&page=1";
        int pageCount = getPraiseStatusUserPageCount(openUrl, "\"page\":\\{\"totalpage\":(.*?),", uid, user);
        return pageCount;
    }
    
    int getPraiseStatusUserPageCount(String openUrl, String regex, String uid, User user) throws Exception{
        String result = super.getResultByUrl(openUrl, user);
        String countStr = super.getStringByRegex(regex, result);
        // The captured totalpage text is parsed directly, so a non-numeric capture throws
        // NumberFormatException instead of giving a default count.
        int pageCount = Integer.parseInt(countStr);
        return pageCount;
    }

    public List<String> getPraiseInfoList(String uid, int page, User user) throws Exception {
        String openUrl = "http://weibo.com/aj/like/big?_wv=5&mid="+uid+"&page="+page;
        int groupCount = 2;
        // groupCount 2 matches the regex's two groups: the user id from the /u/ link, then the
        // image title.
        List<String> list = super.getPraiseThingsByUrl(
                "<a href=\"\\/u\\/(.*?)\">.*?<img.*?title=\"(.*?)\".*?",
                openUrl, groupCount, user);
        return list;
    }
    
    //test
    public static void main(String[] args) throws Exception {
        // Manual run: prints the page count for one fixed mid, then the likers on page 10.
        String userId = "3577449063373067";
        PraiseStatusUsers book = new PraiseStatusUsers();
        Object obj = book.getPageCount(userId, weiboUserInfoDao.selectUserInfo());
        System.out.println(obj);
        
        Object obj1 = book.getPraiseInfoList(userId, 10, weiboUserInfoDao.selectUserInfo());
        System.out.println(obj1);
    }
}
