package com.st.conversion.pojo;

import com.st.honeybeeapi.model.Forward;

/**
 * One repost of a status, as HDFSService logs it: the Forward model under its pojo name.
 */
public class WeiboForward extends Forward {
}
