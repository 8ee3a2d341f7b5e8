/*
 * Fetches the comments on one Weibo post, either from the desktop site or from the mobile JSON
 * endpoint. getWebComments first tries the personal-account path and, when that yields at most one
 * comment, uses the enterprise path on e.weibo.com instead. Both desktop paths request the post
 * page for page 1 and an AJAX URL built from endId, maxId and page after that. They map the two
 * sentinel responses to HoneybeeapiException, convert the text and let SinaComment parse it.
 * getWapComments instead reads JSON with Jackson and converts each field of its data object.
 */
package com.st.honeybeeapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.st.conversion.pojo.WeiboComment;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.regular.comment.SinaComment;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Comments {
    static Logger log = Logger.getLogger(Comments.class);
    private SinaComment commentReg = new SinaComment();
    private HttpUtil httpUtil = new HttpUtil();


    public List<WeiboComment> getWebComments(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        long startTime = System.currentTimeMillis();
        // This empty list is replaced by customComment's result straight away.
        List<WeiboComment> commentList = new ArrayList<WeiboComment>();

        //判断是否为个人用户
        commentList = customComment(user, parameter);
        // An empty or one-item personal result triggers the enterprise fetch, whose list is
        // returned instead even if it is smaller; the two are never merged.
        if (commentList.size() <= 1) {
            commentList = companyComment(user, parameter);
        }


        // The logged time covers one or both page fetches together with their parsing.
        long endTime = System.currentTimeMillis();
        log.debug("******comment uid:" + parameter.getUserId() + ",statusCharId=" + parameter.getStatusCharId() + ",page="
                + parameter.getPage() + ",useTime=" + (endTime - startTime) + "******");
        return commentList;
    }

    /**
     * 获取个人的评论
     *
     * @param user
     * @param parameter
     * @return
     * @throws HoneybeeapiException
     */
    private List<WeiboComment> customComment(User user, HoneybeeApiParameter parameter) throws HoneybeeapiException {
        String result = "";
        String openUrl = "http://www.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=comment";

        // Later pages use the AJAX endpoint keyed by endId and maxId instead of the user and post
        // ids, so those must be set on the parameter before asking for page 2 or later.
        if (parameter.getPage() > 1) {
            openUrl = "http://weibo.com/aj/comment/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }
        if (log.isDebugEnabled()) {

            log.debug("[comments open page url]:" + openUrl);
        }

        // Only page 1 passes 2 as the last argument; any other page passes 1, so a page of 0 or
        // below fetches the post URL but with 1.
        if (parameter.getPage() == 1) {
            result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }

        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        List<WeiboComment> commentList = commentReg.customComment(parameter.getUserId(), parameter.getStatusCharId(), result);

        return commentList;
    }

    /**
     * 获取企业用户的评论
     *
     * @param user
     * @param parameter
     * @return
     * @throws HoneybeeapiException
     */
    private List<WeiboComment> companyComment(User user, HoneybeeApiParameter parameter) throws HoneybeeapiException {
        // Same flow as customComment, but both the URL and the host argument use e.weibo.com, and
        // parsing goes through companyComment.
        String openUrl = "http://e.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=comment";
        if (parameter.getPage() > 1) {
            openUrl = "http://e.weibo.com/aj/comment/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }

        if (log.isDebugEnabled()) {

            log.debug("[weiboapi comments open page url]:" + openUrl);
        }

        String result = "";

        if (parameter.getPage() == 1) {
            result = httpUtil.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = httpUtil.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        List<WeiboComment> commentList = commentReg.companyComment(parameter.getUserId(), parameter.getStatusCharId(), result);
        return commentList;
    }

    public List<WeiboComment> getWapComments(HoneybeeApiParameter parameter, User user, String page) throws HoneybeeapiException {
        // page is a String inserted as given; endId, maxId and the numeric page on the parameter
        // are not used on this path.
        String openUrl = "http://m.weibo.cn/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?format=json&type=pl&page=" + page;
        // No sentinel check is made here; a body that is not JSON ends in the HoneybeeapiException
        // thrown by the parse below.
        String result = httpUtil.sinaWapCookiePost(openUrl, user);
        if (log.isDebugEnabled()) {
            log.debug("wap status openUrl:" + openUrl);
        }

        ObjectMapper m = new ObjectMapper();
        JsonNode rootNode;
        try {
            rootNode = m.readValue(result, JsonNode.class);
        } catch (JsonParseException e) {
            throw new HoneybeeapiException("getWebComments error:" + e.getMessage());
        } catch (JsonMappingException e) {
            throw new HoneybeeapiException("getWebComments error:" + e.getMessage());
        } catch (IOException e) {
            throw new HoneybeeapiException("getWebComments error:" + e.getMessage());
        }

        // path returns a missing node rather than null when data is absent, and fields() on a
        // non-object node yields nothing, so such a response gives an empty list.
        JsonNode commentData = rootNode.path("data");
        Iterator<Map.Entry<String, JsonNode>> it = commentData.fields();
        //逐条解析Wap返回的评论数据
        List<WeiboComment> commentList = new ArrayList<WeiboComment>();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> ele = it.next();
            // Each field of data becomes one comment, in the order the fields appear, tagged with
            // the user, post and status ids from the parameter.
            WeiboComment comment = commentReg.getWapCommentInfo(ele, parameter.getUserId(), parameter.getStatusCharId(), parameter.getStatusId());
            log.debug("wap comment info:"+comment.toString());
            commentList.add(comment);
        }
        return commentList;
    }
}
