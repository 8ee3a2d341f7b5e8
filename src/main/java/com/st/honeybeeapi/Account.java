/*
 * Fetches Weibo profile pages with a user's session cookie and extracts account data from them:
 * profile details, one page of a follow or fan list, and an industry or interest string for two
 * verified-account types. Each method builds a URL and posts it through the shared HttpUtil with
 * the user's proxy IP and port. It turns the sentinel bodies "cookie overdue" and "usernotexists"
 * into HoneybeeapiException with code -1, converts the text with Conversion.fromEncodedUnicode,
 * then hands it to SinaUser or to regex rules from RegularProperUtil.user.
 */
package com.st.honeybeeapi;

import com.st.conversion.pojo.WeiboAccount;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.regular.user.SinaUser;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Account {
    static Logger log = Logger.getLogger(Account.class);

    private HttpUtil weibo = new HttpUtil();
    private SinaUser sinaUser = new SinaUser();

    /**
     * 获取用户信息
     * @param uid
     * @param user
     * @return
     * @throws HoneybeeapiException
     */
    public WeiboAccount getUserInfo(String uid, User user) throws HoneybeeapiException {
        String openUrl = "http://www.weibo.com/" + uid + "/info?from=otherprofile";
        if (log.isDebugEnabled()) {
            log.debug("userInfo openUrl: " + openUrl);
        }
        String result = weibo.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        // Both sentinels get the same code -1, so callers can tell them apart only by the message;
        // any other body goes on to parsing.
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        // The whole body, from offset 0 to its full length, is converted before parsing, so
        // SinaUser sees the converted text rather than the raw response.
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
        WeiboAccount userInfo = sinaUser.getUserInfo(result);
        return userInfo;
    }

    /**
     * 获取关注列表or粉丝列表内容
     * @param uid
     * @param user
     * @param relationType
     * @param page
     * @return
     * @throws HoneybeeapiException
     */
    public List<WeiboAccount> getRelationInfo(String uid, User user, String relationType, int page) throws HoneybeeapiException {
        List<WeiboAccount> accountList = null;
        // The uid follows a fixed numeric prefix to form the page id; relationType and page go
        // into the query as given, with no encoding or range check.
        String follow_reqUrl = "http://www.weibo.com/p/100505" + uid + "/follow?relate=" + relationType + "&page=" + page;
        if (log.isDebugEnabled()) {
            log.debug(relationType + "Info openUrl : " + follow_reqUrl);
        }

        String result = weibo.sinaCookiePost(follow_reqUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
        accountList = sinaUser.getRelationInfo(result, relationType);
        return accountList;
    }

    /**
     * 获取用户的行业信息
     * @param sinaUid
     * @param domain
     * @param user
     * @param verified 用户类型
     * @return
     * @throws HoneybeeapiException
     */
    public String getUserIndustry(String sinaUid, String domain, User user, String verified) throws HoneybeeapiException {
        // Returned unchanged as "" for an unsupported type or an empty page, so those cases give
        // "" rather than null.
        String verifiedDomain = "";
        String openUrl = "";

        // Only "1" and "3" set a URL; any other type has no industry and returns "". For "3", the
        // /u/ form is used when the domain is just the uid; otherwise the custom domain path is used.
        if (verified.equals("1")) {
            openUrl = "http://e.weibo.com/u/" + sinaUid + "?type=0";
        } else if (verified.equals("3")) {
            if (sinaUid.equals(domain)) {
                openUrl = "http://weibo.com/u/" + sinaUid;
            } else {
                openUrl = "http://weibo.com/" + domain;
            }
        }
        log.debug("getStatusUserIndustry:" + openUrl);
        if (openUrl.equals("")) {
            return verifiedDomain;
        }

        // The host argument is "e.weibo.com" for both types, even when type "3" requests a
        // weibo.com URL.
        String result = weibo.sinaCookiePost(openUrl, user, "e.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
        if (result.equals("cookie overdue")) {
            throw new HoneybeeapiException("cookie overdue", -1);
        } else if (result.equals("usernotexists")) {
            throw new HoneybeeapiException("usernotexists", -1);
        }
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

        // An empty decoded page returns "" before any pattern is compiled.
        if (result.equals("") && result.length() <= 0) {
            return "";
        }

        // For type "1" three patterns are tried in order, each only while the result is still "":
        // the user_trade_info rule, then user_trade, then an inline pattern taking the text inside
        // a vip_infor paragraph.
        if (verified.equals("1")) {
            verifiedDomain = new RegularUtil().getRegularValue(result, RegularProperUtil.user.getProperty("user_trade_info"));
            if ("".equals(verifiedDomain)) {
                verifiedDomain = new RegularUtil().getRegularValue(result, RegularProperUtil.user.getProperty("user_trade"));
            }
            if ("".equals(verifiedDomain)) {
                verifiedDomain = new RegularUtil().getRegularValue(result, "<p class=\"vip_infor\">(.*?)<\\/p>");
            }
        } else if (verified.equals("3")) {
            // For type "3" only the first match of user_interest_info is used, and the
            // user_interest pattern then runs inside that matched block alone, not over the whole
            // page.
            Pattern pattern = Pattern.compile(RegularProperUtil.user.getProperty("user_interest_info"));
            Matcher matcher = pattern.matcher(result);
            //获取认证黄V内容
            if (matcher.find()) {
                Pattern patA = Pattern.compile(RegularProperUtil.user.getProperty("user_interest"));
                Matcher matA = patA.matcher(matcher.group());
                // Group 1 of each match is joined with " - ": matches "IT" and "Media" build "IT -
                // Media - ", which the trim below cuts to "IT - Media"; with no match the result
                // stays "".
                while (matA.find()) {
                    verifiedDomain += matA.group(1) + " - ";
                }
                //去掉末尾的 " - " 分隔符
                if (verifiedDomain.length() >= 3) {
                    verifiedDomain = verifiedDomain.substring(0, verifiedDomain.length() - 3);
                }
            }
        }
        return verifiedDomain;
    }

}
