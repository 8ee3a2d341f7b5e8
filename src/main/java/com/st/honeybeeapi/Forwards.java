/*
 * Fetches the reposts of one Weibo post in two forms: WeiboMicroBlogs lists parsed by SinaForward,
 * and Forward models serialized into an org.json JSONArray by forwardsV1. Each public method tries
 * the personal-account page first and falls back to the enterprise page on e.weibo.com when the
 * personal result has at most one item. All four fetchers share one URL scheme: the post page with
 * type=repost for page 1 and an AJAX URL built from endId, maxId and page after that. They also
 * share the same sentinel-to-exception handling and text conversion before parsing.
 */
package com.st.honeybeeapi;

import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.Forward;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;
import org.json.JSONArray;
import org.json.JSONException;
import com.st.honeybeeapi.regular.forward.SinaForward;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Forwards {
    static Logger log = Logger.getLogger(Forwards.class);

    /**
     * Created once per Forwards and reused by every fetch on this instance.
     */
    private HttpUtil weibo = new HttpUtil();
    private SinaForward forwardReg = new SinaForward();

    public List<WeiboMicroBlogs> forwards(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        // Replaced at once by customForward's result.
        List<WeiboMicroBlogs> forwardList = new ArrayList<WeiboMicroBlogs>();

        //判断是否为个人用户
        forwardList = customForward(user, parameter);
        // Zero or one personal repost sends the request to the enterprise page, and that list is
        // returned instead of the first; they are never merged.
        if (forwardList.size() <= 1) {
            forwardList = companyForward(user, parameter);
        }

        return forwardList;
    }

    /**
     * 个人用户转发
     *
     * @param user
     * @param parameter
     * @return
     * @throws HoneybeeapiException
     */
    private List<WeiboMicroBlogs> customForward(User user, HoneybeeApiParameter parameter) throws HoneybeeapiException {
        String result = "";
        // Page 1 opens the post itself with type=repost.
        String openUrl = "http://www.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=repost";
        if (parameter.getPage() > 1) {
            // Later pages switch to the AJAX endpoint keyed by endId and maxId, so the parameter
            // needs them for page 2 onward; the user and post ids are not part of this URL.
            openUrl = "http://weibo.com/aj/mblog/info/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }
        if (log.isDebugEnabled()) {
            log.debug("[weiboapi forwards open page url]:" + openUrl);
        }

        // Page 1 passes 2 as the last argument and every other page passes 1, so a page of 0
        // fetches the post URL with 1.
        if (parameter.getPage() == 1) {
            result = weibo.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = weibo.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        // Only the converted text reaches the parser; no user or post id is passed.
        List<WeiboMicroBlogs> forwardList = forwardReg.customForward(result);

        return forwardList;
    }

    /**
     * Enterprise counterpart of customForward: e.weibo.com in both the URL and the host argument,
     * parsed by companyForward.
     */
    private List<WeiboMicroBlogs> companyForward(User user, HoneybeeApiParameter parameter) throws HoneybeeapiException {
        String openUrl = "http://e.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=repost";
        if (parameter.getPage() > 1) {
            openUrl = "http://e.weibo.com/aj/mblog/info/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }
        if (log.isDebugEnabled()) {
            log.debug("[company forwards open page url]:" + openUrl);
        }

        String result = "";
        if (parameter.getPage() == 1) {
            result = weibo.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = weibo.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        List<WeiboMicroBlogs> forwardList = forwardReg.companyForward(result);
        return forwardList;
    }


    /**
     * 抓取微博转发的高级API版
     *
     * @param parameter
     * @param user
     * @return
     * @throws HoneybeeapiException
     */
    public JSONArray forwardsV1(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        // An empty forward list yields an empty array, not null.
        JSONArray json = new JSONArray();
        try {
            List<Forward> forwardList = new ArrayList<Forward>();

            //判断是否为个人用户 获取转发数据
            forwardList = customForwardV1(parameter, user);
            // Same fallback rule as forwards(): at most one personal item means the enterprise
            // list is used instead.
            if (forwardList.size() <= 1) {
                forwardList = companyForwardV1(parameter, user);
            }

            // index tracks the next slot, so put writes positions 0 to n-1 in list order; three
            // forwards land at 0, 1 and 2, the same as appending.
            int index = 0;
            for (Forward forward : forwardList) {
                if (log.isDebugEnabled()) {
                    log.debug("[weiboapi forward object]:" + forward.toString());
                }
                // The array holds each forward's toJSONObject output, so that method decides the
                // shape callers receive.
                json.put(index, forward.toJSONObject());
                index++;
            }

        } catch (JSONException jsone) {
            // The JSONException is kept as the cause, and its message and text are copied into the
            // new message.
            throw new HoneybeeapiException(jsone.getMessage() + ":" + jsone.toString(), jsone);
        }
        return json;
    }

    /**
     * 个人用户的API高级版用户转发数据
     *
     * @param parameter
     * @param user
     * @return
     * @throws HoneybeeapiException
     */
    private List<Forward> customForwardV1(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        String result = "";
        // Same URLs, request argument and sentinel checks as customForward; only the parser
        // differs, producing Forward models.
        String openUrl = "http://www.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=repost";
        if (parameter.getPage() > 1) {
            openUrl = "http://weibo.com/aj/mblog/info/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }
        if (log.isDebugEnabled()) {
            log.debug("[weiboapi forwards open page url]:" + openUrl);
        }

        if (parameter.getPage() == 1) {
            result = weibo.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = weibo.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        // This list is replaced by customForwardV1's result on the next line.
        List<Forward> forwardList = new ArrayList<Forward>();
        forwardList = forwardReg.customForwardV1(result);
        return forwardList;
    }

    /**
     * 企业用户转发数据。
     *
     * @param parameter
     * @param user
     * @return
     * @throws HoneybeeapiException
     */
    private List<Forward> companyForwardV1(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        // Enterprise variant: e.weibo.com for both the URL and the host argument, parsed by
        // companyForwardV1.
        String openUrl = "http://e.weibo.com/" + parameter.getUserId() + "/" + parameter.getStatusCharId() + "?type=repost";
        if (parameter.getPage() > 1) {
            openUrl = "http://e.weibo.com/aj/mblog/info/big?_wv=5&id=" + parameter.getEndId() + "&max_id=" + parameter.getMaxId() + "&page=" + parameter.getPage() + "&_t=0";
        }
        if (log.isDebugEnabled()) {
            log.debug("[company forwards open page url]:" + openUrl);
        }

        String result = "";
        // Page 1 sends 2 and other pages send 1, as in companyForward.
        if (parameter.getPage() == 1) {
            result = weibo.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        } else {
            result = weibo.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
        }
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        List<Forward> forwardList = new ArrayList<Forward>();
        forwardList = forwardReg.companyForwardV1(result);
        return forwardList;
    }
}
