/*
 * Holds one shared Spring BeanFactory: getBean lazily loads the default XML context on first use,
 * unless setFactory installed a factory earlier.
 */
package com.st.honeybeeapi.util;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringUtil {

	private static volatile BeanFactory factory;

	private static final String DEFAULT_CONTEXT_XML = "/config/honeybeeapi-context.xml";

	public static Object getBean(String beanName) {
		// Double-checked locking on the volatile field makes concurrent first calls build the
		// context only once.
		if (factory == null) {
			synchronized (SpringUtil.class) {
				if(factory==null){
					setFactory(DEFAULT_CONTEXT_XML);
				}
			}
		}
		return factory.getBean(beanName);
	}

	public static BeanFactory getFactory() {
		return factory;
	}

	public static void setFactory(BeanFactory factory) {
		SpringUtil.factory = factory;
	}

	public static void setFactory(String classPathXml) {
		SpringUtil.factory = new ClassPathXmlApplicationContext(classPathXml);
	}

}
