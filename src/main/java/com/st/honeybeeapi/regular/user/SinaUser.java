/*
 * Turns the HTML of a Sina Weibo user page or relation-list page into WeiboAccount objects, using
 * regular expressions whose text comes from the RegularProperUtil.user and userRelation property
 * sets, so what gets extracted is changed in those properties rather than here. getUserInfo fills
 * one account from a profile page. Its single-value fields each come from one getRegularValue
 * call, while tags, education, career and base info are each built by looping over every match and
 * joining the results into one delimited string. getRelationInfo first cuts a list page into
 * per-user blocks with relation_list, then applies the per-field patterns to group 1 of each
 * block. It returns one account per block, in page order.
 */
package com.st.honeybeeapi.regular.user;

import com.st.conversion.pojo.WeiboAccount;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 
 * 新浪用户正则表达式处理
 *
 */
public class SinaUser extends RegularUtil {

    static Logger log = Logger.getLogger(SinaUser.class);
    
    /**
     * 获取用户基本信息，并将用户标签和扩展信息拿到
     * @param tex 用户页面html，除去特殊字符
     * @return 用户信息
     */
    public WeiboAccount getUserInfo(String tex) {
        // Each setter takes the result of one named property pattern applied to the whole page;
        // the property key, not the setter name, decides what is matched, so every key used here
        // must exist in RegularProperUtil.user.
        WeiboAccount account = new WeiboAccount();
        account.setUser_id(getRegularValue(tex, RegularProperUtil.user.getProperty("user_id")));
        account.setName(getRegularValue(tex, RegularProperUtil.user.getProperty("user_name")));
        account.setAddress(getRegularValue(tex, RegularProperUtil.user.getProperty("address")));
        account.setUrl(getRegularValue(tex, RegularProperUtil.user.getProperty("url")));
        account.setDomain(getRegularValue(tex, RegularProperUtil.user.getProperty("domain")));
        account.setDescription(getRegularValue(tex, RegularProperUtil.user.getProperty("description")));
        String gender = getRegularValue(tex, RegularProperUtil.user.getProperty("gender"));
        // Gender becomes a one-letter code: an empty result defaults to "m", "male" becomes "m",
        // "female" becomes "f", and any other captured text is stored unchanged.
        if (gender.equals("")) {
            gender = "m";
        } else if (gender.equals("male")) {
            gender = "m";
        } else if (gender.equals("female")) {
            gender = "f";
        }
        account.setGender(gender);
        account.setFollowers_count(getRegularValue(tex, RegularProperUtil.user.getProperty("followers_count")));
        account.setFriends_count(getRegularValue(tex, RegularProperUtil.user.getProperty("friends_count")));
        account.setStatuses_count(getRegularValue(tex, RegularProperUtil.user.getProperty("statuses_count")));
        account.setAvatar_large(getRegularValue(tex, RegularProperUtil.user.getProperty("avatar_large")));
        // Concatenating with "" turns the checkUserType and getNumer results into the strings
        // these setters take.
        account.setVerified(checkUserType(getRegularValue(tex, RegularProperUtil.user.getProperty("verified")))+"");
        account.setVerified_reason(getRegularValue(tex, RegularProperUtil.user.getProperty("verified_reason")));
        account.setUser_level_num(getNumer(getRegularValue(tex, RegularProperUtil.user.getProperty("user_level_num")))+"");
        
        //获取用户标签
        Pattern tagPat = Pattern.compile(RegularProperUtil.user.getProperty("user_define_tag"));
        Matcher tagMat = tagPat.matcher(tex);
        StringBuffer tagbuffer = new StringBuffer();
        // Every match contributes its group 1 plus a space, so tags "a" and "b" give "a b " with a
        // trailing space; with no match the field is the empty string.
        while (tagMat.find()) {
            tagbuffer.append(tagMat.group(1)).append(" ");
        }
        account.setUser_define_tag(tagbuffer.toString());
        
        //获取教育信息
        String educationInfo = getRegularValue(tex, RegularProperUtil.user.getProperty("education_main"));
        Pattern educationPat = Pattern.compile(RegularProperUtil.user.getProperty("education_info"));
        Matcher educationMat = educationPat.matcher(educationInfo);
        String schoolName = "";
        String schoolTime = "";
        String schoolClass = "";
        String education_info = "";
        String school = "";
        while (educationMat.find()) {
            schoolName = getRegularValue(educationMat.group(1), RegularProperUtil.user.getProperty("school_name"));
            schoolTime = getRegularValue(educationMat.group(1), RegularProperUtil.user.getProperty("school_time"));
            schoolClass = getRegularValue(educationMat.group(1), RegularProperUtil.user.getProperty("school_class"));
            // Line breaks and tabs are removed so that the joined comma and semicolon list stays
            // on one line.
            schoolClass = schoolClass.replace("\n", "").replace("\t", "").replace("\r", "");
            school = getRegularValue(educationMat.group(1), RegularProperUtil.user.getProperty("school"));

            // Each school appends name,time,class,school; so two schools give
            // "A,2001,c1,X;B,2005,c2,Y;", and a field that finds nothing still keeps its comma
            // slot.
            education_info += schoolName + "," + schoolTime + "," + schoolClass + "," + school + ";";
        }
        account.setEducation_info(education_info);
        
        
        //获取职业信息
        Pattern careerPat = Pattern.compile(RegularProperUtil.user.getProperty("career_info"));
        Matcher careerMat = careerPat.matcher(tex);
        String companyName = "";
        String companyAddress = "";
        String companyPosition = "";
        String companyTime = "";
        String career_info = "";
        while (careerMat.find()) {
            companyName = getRegularValue(careerMat.group(1), RegularProperUtil.user.getProperty("company_name"));
            // The lookup key is comany_time, and the properties file must use that exact spelling.
            companyTime = getRegularValue(careerMat.group(1), RegularProperUtil.user.getProperty("comany_time"));
            companyTime = companyTime.replace("\t", "").replace("\n", "").replace("\r", "");
            companyAddress = getRegularValue(careerMat.group(1), RegularProperUtil.user.getProperty("company_address"));
            companyPosition =  getRegularValue(careerMat.group(1), RegularProperUtil.user.getProperty("company_position"));
            companyPosition =  companyPosition.replace("\n", "").replace("\t", "").replace("\r", "");
            // Career entries are matched across the whole page, not a cut-out section, and are
            // stored as name,address,position,time; which is a different order from the one the
            // fields are extracted in.
            career_info = career_info + companyName + "," + companyAddress + "," + companyPosition + "," + companyTime + ";";
        }
        account.setCareer_info(career_info);
        //获取基本信息
        StringBuffer base_info = new StringBuffer();
        // base_info_desc holds labels separated by colons; each label is spliced raw between
        // base_info_start and base_info_end to form its own pattern, so any regex metacharacters
        // in a label take effect.
        String[] baseInfoDesc = RegularProperUtil.user.getProperty("base_info_desc").split(":");
        for (int i = 0; i < baseInfoDesc.length; i++) {
            String baseInfoStart = RegularProperUtil.user.getProperty("base_info_start");
            String baseInfoEnd = RegularProperUtil.user.getProperty("base_info_end");
            String baseRegular = baseInfoStart + baseInfoDesc[i] + baseInfoEnd;
            String info = getRegularValue(tex, baseRegular);
            // Labels with no match are skipped, so absent fields leave no empty pair; labels "A:B"
            // where only A matches "x" give "A:x;".
            if(info.equals("")){
                continue;
            }
            info = info.replace("\n", "").replace("\t", "").replace("\r", "");
            base_info.append(baseInfoDesc[i] + ":" + info + ";");
        }
        account.setBase_info(base_info.toString());
        
        
        
        log.debug(account.toString());
        return account;
    }
    
    /**
     * 获取用户关系信息
     * @param content 关系列表页面内容
     * @param relationType 关系类型
     * @return 用户列表
     */
    public List<WeiboAccount> getRelationInfo(String content, String relationType) {
        // A page with no relation_list match yields an empty list, not null.
        List<WeiboAccount> accountList = new ArrayList<WeiboAccount>();

        Pattern relationPat = Pattern.compile(RegularProperUtil.userRelation.getProperty("relation_list"));
        Matcher relationMat = relationPat.matcher(content);

        // Group 1 of each block is the only text the per-field patterns below see, so a field
        // outside that group cannot be extracted.
        while (relationMat.find()) {

            WeiboAccount account = new WeiboAccount();
            account.setUser_id(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("user_id")));
            account.setName(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("name")));
            account.setAddress(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("address")).replace("rnt", "").replace("ttttttt", "").trim());
            account.setDomain(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("domain")));
            account.setDescription(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("description")));
            String gender = getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("gender"));
            // Same gender rule as in getUserInfo: empty or "male" gives "m", "female" gives "f",
            // and anything else is kept.
            if (gender.equals("")) {
                gender = "m";
            } else if (gender.equals("male")) {
                gender = "m";
            } else if (gender.equals("female")) {
                gender = "f";
            }
            account.setGender(gender);
            account.setFollowers_count(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("followers_count")));
            account.setFriends_count(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("friends_count")));
            account.setStatuses_count(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("statuses_count")));
            account.setAvatar_large(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("avatar_large")));
            account.setVerified(checkUserType(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("verified"))) + "");
            // Source is set only for relation entries; getUserInfo never fills it.
            account.setSource(getRegularValue(relationMat.group(1), RegularProperUtil.userRelation.getProperty("source")));
            accountList.add(account);

            log.debug(account.toString());
        }
        return accountList;
    }
}
