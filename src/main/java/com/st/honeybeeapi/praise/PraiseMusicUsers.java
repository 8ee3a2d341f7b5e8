/*
 * Reads the like list at weibo.com/p/<uid>/like. getPageCount fetches page 1 and lets
 * getPraiseUserPageCount turn the count paragraph into a page count. getPraiseInfoList fetches one
 * page and extracts, for each entry, a link title and its usercard id. Fetching and matching are
 * done by inherited PraiseBase calls that take the caller's User.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;

import java.util.List;

public class PraiseMusicUsers extends PraiseBase{

    public int getPageCount(String uid, User user) throws Exception {
        String openUrl = "http://weibo.com/p/"+uid+"/like"+"?page=1";
        // The regex's single group captures the number from the count paragraph; converting it to
        // pages happens inside getPraiseUserPageCount, which returns an int.
        int pageCount = super.getPraiseUserPageCount(openUrl, "<p class=\"t_nums S_txt2\".*?>.*?共(.*?)人.*?", uid, user);
        return pageCount;
    }

    public List<String> getPraiseInfoList(String uid, int page, User user) throws Exception {
        String openUrl = "http://weibo.com/p/"+uid+"/like"+"?page="+page;
        int groupCount = 2;
        // groupCount 2 matches the regex's two groups: the link title, then the usercard id.
        List<String> list = super.getPraiseThingsByUrl(
                "<div class=\"con_left\">.*?<a.*?href=\".*?\".*?title=\"(.*?)\"><strong usercard=\"id=(.*?)\">.*?</strong></a>",
                openUrl, groupCount, user);
        return list;
    }
    
    
    //test
    public static void main(String[] args) throws Exception {
        String userId = "10151501_483848";
        PraiseMusicUsers book = new PraiseMusicUsers();
        Object obj = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
        System.out.println(obj);
    }
}
